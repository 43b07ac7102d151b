/*
 * Robolectric tests for the emoji widget classes, run against the EmojiCompat stub. They cover
 * EmojiTextViewHelper adding and removing its filter and its transformation wrapper,
 * EmojiCompatHelper forwarding only while an engine is configured, EmojiInputConnection writing
 * the metadata version into EditorInfo extras, and whole-emoji deletion through the input
 * connection and EmojiKeyListener. The engine is one static shared by every test, so a test that
 * configures it depends on unconfigure clearing it afterwards. textWithEmoji is the common
 * fixture, and the deletion tests expect the text under its ReplacementSpan to go as one unit.
 */
package app.emoji.widget;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.KeyListener;
import android.text.method.PasswordTransformationMethod;
import android.text.method.SingleLineTransformationMethod;
import android.text.method.TextKeyListener;
import android.text.style.ReplacementSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.emoji2.text.CompatInternal;
import androidx.emoji2.text.EmojiCompat;
import androidx.emoji2.text.MetadataRepo;

import com.google.flatbuffers.FlatBufferBuilder;

import java.util.ArrayList;
import java.util.List;

import metadata.EmojiMetadata;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EmojiWidgetTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void unconfigure() {
        // EmojiCompat keeps its engine in a static field; without this reset an engine from one
        // test would still be configured in the next, and the first assertion of
        // compatHelperForwardsOnlyWhileTheEngineIsConfigured would fail.
        EmojiCompat.reset(null);
    }

    /** "ab", an emoji drawn by a span, "c"; the cursor at cursor. */
    private static Editable textWithEmoji(Editable text, int cursor) {
        // Replacing the whole text lets a reused Editable start over; the escaped pair is one code
        // point in two chars, at indices 2 and 3.
        text.replace(0, text.length(), "ab\uD83D\uDE00c");
        // EXCLUSIVE_EXCLUSIVE over 2..4 covers exactly the two surrogate chars, so text typed at
        // either edge stays outside the span; the size and the empty draw only matter for layout.
        text.setSpan(new ReplacementSpan() {
            @Override
            public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
                return 10;
            }

            @Override
            public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
                    int bottom, Paint paint) {
            }
        }, 2, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Cursor 2 sits just before the emoji, 4 just after it, 1 between a and b.
        Selection.setSelection(text, cursor);
        return text;
    }

    @Test
    public void textViewHelperAddsItsFilterAndWrapsOnceAndUndoesBothWhenDisabled() {
        TextView view = new TextView(context);
        InputFilter length = new InputFilter.LengthFilter(9);
        view.setFilters(new InputFilter[]{length});
        view.setTransformationMethod(SingleLineTransformationMethod.getInstance());
        EmojiTextViewHelper helper = new EmojiTextViewHelper(view);
        helper.setEnabled(true);
        // A second enable must change nothing: the filter appears once, and the transformation is
        // not wrapped a second time.
        helper.setEnabled(true);
        // The helper's filter is appended, so the existing LengthFilter stays first.
        assertArrayEquals(new InputFilter[]{length, helper.emojiFilter}, view.getFilters());
        EmojiTransformationMethod method = (EmojiTransformationMethod) view.getTransformationMethod();
        assertSame(SingleLineTransformationMethod.getInstance(), method.wrapped);
        // The wrapper still applies what it wraps: SingleLineTransformationMethod turns the
        // newline into a space.
        assertEquals("a b", method.getTransformation("a\nb", view).toString());

        // Adds a separate EmojiInputFilter in front; disabling removes it as well as
        // helper.emojiFilter, so removal goes by type rather than by identity, and LengthFilter
        // survives.
        view.setFilters(new InputFilter[]{new EmojiInputFilter(view), length, helper.emojiFilter});
        helper.setEnabled(false);
        assertArrayEquals(new InputFilter[]{length}, view.getFilters());
        // Disabling restores the very same wrapped instance instead of leaving the wrapper in
        // place.
        assertSame(SingleLineTransformationMethod.getInstance(), view.getTransformationMethod());

        view.setTransformationMethod(PasswordTransformationMethod.getInstance());
        // Setting the field directly skips setEnabled, so setAllCaps runs with enabled already
        // true; afterwards a password method is still installed unwrapped.
        helper.enabled = true;
        helper.setAllCaps(true);
        assertSame(PasswordTransformationMethod.getInstance(), view.getTransformationMethod());
    }

    @Test
    public void compatHelperForwardsOnlyWhileTheEngineIsConfigured() {
        TextView view = new TextView(context);
        EmojiCompatHelper helper = new EmojiCompatHelper(view);
        InputFilter[] none = new InputFilter[0];
        // With no engine configured, getFilters returns the very array it was given.
        assertSame(none, helper.getFilters(none));
        helper.setEnabled(true);
        assertNull(view.getTransformationMethod());
        // Configuring an engine later is enough to switch the same helper into forwarding; its
        // filter is at index 0 because the array passed in was empty.
        EmojiCompat.reset(new EmojiCompat());
        assertSame(helper.textHelper.emojiFilter, helper.getFilters(none)[0]);
        helper.setEnabled(true);
        assertTrue(view.getTransformationMethod() instanceof EmojiTransformationMethod);
    }

    /**
     * Builds a one-field FlatBuffers table for EmojiMetadata; with version null the field is left
     * out, so reading it falls back to 0, as the loop below expects.
     */
    private static EmojiMetadata metadata(Integer version) {
        FlatBufferBuilder builder = new FlatBufferBuilder();
        builder.startTable(1);
        if (version != null) {
            builder.addInt(0, version, 0);
        }
        builder.finish(builder.endTable());
        return new EmojiMetadata(builder.dataBuffer());
    }

    private static final String VERSION = "android.support.text.emoji.emojiCompat_metadataVersion";
    private static final String REPLACE_ALL = "android.support.text.emoji.emojiCompat_replaceAll";

    @Test
    public void inputConnectionWritesTheMetadataVersionOnlyWhenLoaded() {
        EditText edit = new EditText(context);
        EditorInfo info = new EditorInfo();
        EmojiCompat engine = EmojiCompat.reset(new EmojiCompat());
        // The engine is configured but its helper has no metadata, so it reports loading and the
        // connection leaves extras null.
        new EmojiInputConnection(edit, edit.onCreateInputConnection(new EditorInfo()), info);
        assertNull(info.extras);

        engine.helper = new CompatInternal();
        engine.helper.metadataRepo = new MetadataRepo();
        // Version 7 must be written as given and a table without the field must give 0; the
        // default of true passed to getBoolean shows that REPLACE_ALL was really written, as
        // false.
        for (Integer version : new Integer[]{7, null}) {
            engine.helper.metadataRepo.metadataList = metadata(version);
            info = new EditorInfo();
            new EmojiInputConnection(edit, edit.onCreateInputConnection(new EditorInfo()), info);
            assertEquals(version == null ? 0 : version, info.extras.getInt(VERSION, -1));
            assertFalse(info.extras.getBoolean(REPLACE_ALL, true));
        }
    }

    @Test
    public void inputConnectionDeletesAWholeEmojiAndLeavesPlainTextToTheWrappedConnection() {
        EditText edit = new EditText(context);
        EmojiInputConnection connection = new EmojiInputConnection(edit,
                edit.onCreateInputConnection(new EditorInfo()), new EditorInfo());
        // Cursor after the emoji: deleting one code point backwards removes both surrogate chars,
        // leaving abc.
        textWithEmoji(edit.getText(), 4);
        assertTrue(connection.deleteSurroundingTextInCodePoints(1, 0));
        assertEquals("abc", edit.getText().toString());
        textWithEmoji(edit.getText(), 2);
        // Cursor before the emoji: one char each way spans 1..3, which touches the emoji's first
        // char, so the deletion widens to 1..4 and removes b together with the whole emoji, giving
        // ac.
        assertTrue(connection.deleteSurroundingText(1, 1));
        assertEquals("ac", edit.getText().toString());
        // No emoji is left, so this plain deletion goes to the wrapped connection, which removes
        // the a before the cursor.
        assertTrue(connection.deleteSurroundingText(1, 0));
        assertEquals("c", edit.getText().toString());
    }

    @Test
    public void keyListenerDeletesEmojiItselfAndHandsOtherKeysToItsDelegate() {
        List<Integer> delegated = new ArrayList<>();
        // Records each key it is given and reports it unhandled, so the list shows exactly which
        // keys reached the delegate.
        KeyListener delegate = new TextKeyListener(TextKeyListener.Capitalize.NONE, false) {
            @Override
            public boolean onKeyDown(View view, Editable content, int keyCode, KeyEvent event) {
                delegated.add(keyCode);
                return false;
            }
        };
        EmojiKeyListener listener = new EmojiKeyListener(delegate);
        // Each pair is a key and a cursor: DEL at 4, right after the emoji, and FORWARD_DEL at 2,
        // right before it.
        int[][] emojiKeys = {{KeyEvent.KEYCODE_DEL, 4}, {KeyEvent.KEYCODE_FORWARD_DEL, 2}};
        for (int[] key : emojiKeys) {
            Editable text = textWithEmoji(new SpannableStringBuilder(), key[1]);
            assertTrue(listener.onKeyDown(null, text, key[0], new KeyEvent(KeyEvent.ACTION_DOWN, key[0])));
            assertEquals("abc", text.toString());
        }
        // Both emoji deletions were handled without asking the delegate.
        assertTrue(delegated.isEmpty());
        // Cursor 1 is not next to the emoji, so all three keys, the deletes included, go to the
        // delegate and its false is passed back.
        Editable text = textWithEmoji(new SpannableStringBuilder(), 1);
        for (int key : new int[]{KeyEvent.KEYCODE_DEL, KeyEvent.KEYCODE_FORWARD_DEL, KeyEvent.KEYCODE_A}) {
            assertFalse(listener.onKeyDown(null, text, key, new KeyEvent(KeyEvent.ACTION_DOWN, key)));
        }
        assertEquals(List.of(KeyEvent.KEYCODE_DEL, KeyEvent.KEYCODE_FORWARD_DEL, KeyEvent.KEYCODE_A), delegated);
    }
}
