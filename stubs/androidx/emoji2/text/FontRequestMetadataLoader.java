/*
 * Stand-in for emoji2's package-private FontRequestEmojiCompatConfig.FontRequestMetadataLoader,
 * which no served package offers in a usable form; named only by unreached code
 * (RunnableTask.loadEmojiFont). Members keep emoji2's own names.
 */
package androidx.emoji2.text;

import android.content.Context;

import androidx.core.provider.FontsContractCompat;

public class FontRequestMetadataLoader {
    /** The context. */
    public Context mContext;
    /** The font provider helper. */
    public FontRequestEmojiCompatConfig.FontProviderHelper mFontProviderHelper;
    /** The lock. */
    public final Object mLock = new Object();
    /** The loader callback, or null once cleared. */
    public EmojiCompat.MetadataRepoLoaderCallback mCallback;

    /** Cleans up after a load. */
    public void cleanUp() {
    }

    /** Fetches the font. */
    public FontsContractCompat.FontInfo retrieveFontInfo() {
        return null;
    }
}
