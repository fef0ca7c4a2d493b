/*
 * Stand-in for emoji2's package-private FontRequestEmojiCompatConfig.FontRequestMetadataLoader
 * (written l_2.b_2), which no served package offers in a usable form; named only by unreached code
 * (RunnableTask.loadEmojiFont). Fields and methods keep the names that code uses.
 */
package androidx.emoji2.text;

import android.content.Context;

import androidx.core.provider.FontsContractCompat;

public final class l_2 {
    public static class b_2 {
        /** The context. */
        public Context a;
        /** The font provider helper. */
        public FontRequestEmojiCompatConfig.FontProviderHelper c;
        /** The lock. */
        public final Object d = new Object();
        /** The loader callback, or null once cleared. */
        public EmojiCompat.MetadataRepoLoaderCallback h;

        /** Cleans up after a load. */
        public void b() {
        }

        /** Fetches the font. */
        public FontsContractCompat.FontInfo c() {
            return null;
        }
    }
}
