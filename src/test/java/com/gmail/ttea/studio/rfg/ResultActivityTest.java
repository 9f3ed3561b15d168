/*
 * Robolectric tests of the result screen. Each test generates real files through Flow into the
 * provider's picked folder, then checks the disk against the list, the selection bar, share,
 * delete and the properties dialog. JUnit builds a new instance per test, so the flow field gives
 * each test its own activity and provider object. files() reads the folder itself, so assertions
 * see what was really written.
 */
package com.gmail.ttea.studio.rfg;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.DocumentsContract;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class ResultActivityTest {
    private final Flow flow = new Flow();

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static View row(ResultActivity result, int position) {
        RecyclerView list = result.findViewById(R.id.rv_files);
        list.measure(0, 0);
        // Rows exist only after layout; a height of 2000 leaves room for every row the tests
        // create, so getChildAt(position) finds the row at that index.
        list.layout(0, 0, 1000, 2000);
        return list.getChildAt(position);
    }

    private File[] files() {
        File[] files = flow.storage.root.listFiles();
        // listFiles gives no fixed order; sorting by path makes files()[0] the same file on every
        // call.
        Arrays.sort(files);
        return files;
    }

    @Test
    public void openedWithoutDataShowsNoResults() {
        ResultActivity result = Robolectric.buildActivity(ResultActivity.class).setup().get();
        assertEquals("No results.", text(result.getWindow().getDecorView(), R.id.tv_result_message));
        assertEquals(View.GONE, result.findViewById(R.id.rv_files).getVisibility());
    }

    @Test
    public void writesRandomFilesAndListsThem() throws Exception {
        ResultActivity result = flow.generate(3, 5, R.id.rb_size_kb, false);
        File[] files = files();
        assertEquals(3, files.length);
        for (File file : files) {
            // 5 KB is written as 5 × 1024 = 5120 bytes.
            assertEquals(5120, file.length());
        }
        // Two files of the same length must still differ in content, which shows the bytes are
        // random rather than a fixed fill.
        assertFalse(Arrays.equals(Files.readAllBytes(files[0].toPath()), Files.readAllBytes(files[1].toPath())));
        // The last progress text counts every file written.
        assertEquals("Generating 3 of 3", text(result.getWindow().getDecorView(), R.id.tv_result_message));
        assertEquals("0 of 3 selected", text(result.getWindow().getDecorView(), R.id.tv_selected_count));
        for (int i = 0; i < 3; i++) {
            View row = row(result, i);
            File file = new File(flow.storage.root, text(row, R.id.tv_rv_row_name));
            assertTrue(file.exists());
            assertEquals("/tree/picked/document/picked/",
                    text(row, R.id.tv_rv_row_path));
            assertEquals("5 KB", text(row, R.id.tv_rv_row_size));
            assertEquals(new SimpleDateFormat("MMM d, yyyy").format(new Date(file.lastModified())),
                    text(row, R.id.tv_rv_row_date));
        }
    }

    @Test
    public void writesExactSizesInBytesAndMegabytes() {
        flow.generate(1, 10, R.id.rb_size_byte, false);
        assertEquals(10, files()[0].length());
        // The first file is removed so that the second run's file is the only one left and
        // files()[0] picks it.
        files()[0].delete();
        flow.type(R.id.et_file_size, "1");
        flow.generate(1, 1, R.id.rb_size_mb, false);
        // 1 MB is 1024 × 1024 = 1048576 bytes.
        assertEquals(1048576, files()[0].length());
    }

    @Test
    public void deleteFlagLeavesTheFolderEmpty() {
        ResultActivity result = flow.generate(2, 10, R.id.rb_size_byte, true);
        // With the delete flag, the written files are removed again, leaving nothing to list.
        assertEquals(0, files().length);
        assertEquals("No results.", text(result.getWindow().getDecorView(), R.id.tv_result_message));
    }

    @Test
    public void selectAllClearAndRowCheckboxFollowTheCount() {
        ResultActivity result = flow.generate(3, 1, R.id.rb_size_byte, false);
        View screen = result.getWindow().getDecorView();
        View share = result.findViewById(R.id.iv_share);
        View delete = result.findViewById(R.id.iv_delete);
        // Select all with nothing selected ticks every row. Share is hidden with three files
        // selected but shown with one, while delete stays visible for any selection.
        result.findViewById(R.id.tv_select_clear).performClick();
        assertEquals("3 of 3 selected", text(screen, R.id.tv_selected_count));
        assertEquals("Clear", text(screen, R.id.tv_select_clear));
        assertEquals(View.INVISIBLE, share.getVisibility());
        assertEquals(View.VISIBLE, delete.getVisibility());
        assertTrue(((CheckBox) row(result, 2).findViewById(R.id.cb_rv_row_select)).isChecked());

        result.findViewById(R.id.tv_select_clear).performClick();
        assertEquals("0 of 3 selected", text(screen, R.id.tv_selected_count));
        assertEquals("Select all", text(screen, R.id.tv_select_clear));
        assertEquals(View.INVISIBLE, delete.getVisibility());

        CheckBox first = row(result, 0).findViewById(R.id.cb_rv_row_select);
        first.performClick();
        assertTrue(first.isChecked());
        assertEquals("1 of 3 selected", text(screen, R.id.tv_selected_count));
        assertEquals(View.VISIBLE, share.getVisibility());
        assertEquals(View.VISIBLE, delete.getVisibility());
        first.performClick();
        assertFalse(first.isChecked());
        assertEquals("0 of 3 selected", text(screen, R.id.tv_selected_count));
    }

    @Test
    public void shareSendsTheSelectedFile() {
        ResultActivity result = flow.generate(2, 1, R.id.rb_size_byte, false);
        row(result, 1).findViewById(R.id.cb_rv_row_select).performClick();
        result.findViewById(R.id.iv_share).performClick();
        Intent chooser = shadowOf(result).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The stream URI is the document under the same tree whose id is the parent id "picked", a
        // slash and the row's name.
        String path = "picked/" + text(row(result, 1), R.id.tv_rv_row_name);
        assertEquals(DocumentsContract.buildDocumentUriUsingTree(flow.storage.treeUri(), path),
                send.<Uri>getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void deleteRemovesSelectedFilesAndRenumbers() {
        ResultActivity result = flow.generate(3, 1, R.id.rb_size_byte, false);
        String kept = text(row(result, 1), R.id.tv_rv_row_name);
        row(result, 0).findViewById(R.id.cb_rv_row_select).performClick();
        row(result, 2).findViewById(R.id.cb_rv_row_select).performClick();
        result.findViewById(R.id.iv_delete).performClick();
        // Deletion finishes only after the main looper runs its queued work.
        shadowOf(Looper.getMainLooper()).idle();
        assertArrayEquals(new File[]{new File(flow.storage.root, kept)}, files());
        // The kept file moves to position 0 and the count resets to 0 of 1, so no selection
        // carries over the renumbering.
        assertEquals(kept, text(row(result, 0), R.id.tv_rv_row_name));
        assertEquals("0 of 1 selected", text(result.getWindow().getDecorView(), R.id.tv_selected_count));

        row(result, 0).findViewById(R.id.cb_rv_row_select).performClick();
        result.findViewById(R.id.iv_delete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, files().length);
        // Deleting the last file brings back the no-results message instead of an empty list.
        assertEquals("No results.", text(result.getWindow().getDecorView(), R.id.tv_result_message));
    }

    @Test
    public void propertiesDialogDescribesTheFile() {
        ResultActivity result = flow.generate(1, 2, R.id.rb_size_kb, false);
        row(result, 0).findViewById(R.id.tv_rv_row_size).performClick();
        File file = files()[0];
        String message = ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message))
                .getText().toString();
        assertEquals("Name: " + file.getName() + "\n\n"
                + "Path: /tree/picked/document/picked/" + file.getName() + "\n\n"
                + "Size: 2 KB (2,048 bytes)\n\n"
                + "Modified: " + new SimpleDateFormat("MMM d, yyyy").format(new Date(file.lastModified())) + "\n\n",
                message);
    }
}
