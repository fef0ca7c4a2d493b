/*
 * Checks the StringDecryptor round trip with the key set by DialogOptions.init: encrypting the
 * same JSON twice gives different texts, yet each decrypts back, non-ASCII included. After setKey
 * with another key, the old text no longer decrypts. Once init has run again, a short Base64 value
 * also throws.
 */
package security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;

import common.DialogOptions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The payload encoding every encrypted request and reply rests on. */
@RunWith(RobolectricTestRunner.class)
public class StringDecryptorTest {

    @Test
    public void roundTripWithTheAppsKeyAndAFreshIvEachTime() throws Exception {
        DialogOptions.init(RuntimeEnvironment.getApplication());
        String json = "{\"action\":\"addWishlist\",\"id\":\"4\",\"to\":\"tök\"}";
        String first = StringDecryptor.encrypt(json);
        // Differing outputs for one input show the IV is drawn anew on each call.
        assertNotEquals(first, StringDecryptor.encrypt(json));
        assertEquals(json, StringDecryptor.decrypt(first));

        StringDecryptor.setKey("another key");
        assertThrows(Exception.class, () -> StringDecryptor.decrypt(first));
        DialogOptions.init(RuntimeEnvironment.getApplication());
        assertThrows(Exception.class, () -> StringDecryptor.decrypt("c2hvcnQ="));
    }
}
