/*
 * Robolectric tests of the generate form. They check that the launcher intent resolves to the form
 * and that its views exist, and that the count and size fields refuse out-of-range text. They also
 * check that the preview follows the fields and the unit, and that Generate reports each missing
 * input by toast before handing a HashMap of inputs and names to ResultActivity. Each test after
 * the first builds its own Flow, so activity and provider objects never carry over between tests.
 */
package com.gmail.ttea.studio.rfg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class GenerateMainActivityTest {

    @Test
    public void launcherOpensTheForm() {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The manifest's launcher entry must name GenerateMainActivity; the same intent then
        // starts it as the system would.
        assertEquals(GenerateMainActivity.class.getName(), launch.getComponent().getClassName());
        GenerateMainActivity main = Robolectric.buildActivity(GenerateMainActivity.class, launch).setup().get();
        for (int id : new int[]{R.id.et_file_count, R.id.et_file_size, R.id.rg_size_unit, R.id.rb_size_byte,
                R.id.rb_size_kb, R.id.rb_size_mb, R.id.btn_set_output_folder, R.id.tv_output_folder_path,
                R.id.cb_delete_files, R.id.btn_generate, R.id.rv_input_files, R.id.tv_total_size,
                R.id.adview_generate_banner}) {
            assertNotNull(main.findViewById(id));
        }
        BottomNavigationView bar = main.findViewById(R.id.bottomNavViewBar);
        assertTrue(bar.getMenu().findItem(R.id.mi_generate).isChecked());
    }

    @Test
    public void fieldsTakeOnlyTheirRange() {
        Flow flow = new Flow();
        EditText count = flow.view(R.id.et_file_count);
        EditText size = flow.view(R.id.et_file_size);
        count.setText("0");
        // Out-of-range text is refused as a whole: "0" leaves the field empty, and appending 9 to
        // "9999" keeps "9999", so 99999 is refused.
        assertEquals("", count.getText().toString());
        count.setText("9999");
        count.append("9");
        assertEquals("9999", count.getText().toString());
        // The size field's upper bound lies between these two values: 1025 is dropped and 1024
        // kept.
        size.setText("1025");
        assertEquals("", size.getText().toString());
        size.setText("1024");
        assertEquals("1024", size.getText().toString());
    }

    @Test
    public void previewShowsTotalAndSortedNames() {
        Flow flow = new Flow();
        flow.type(R.id.et_file_count, "3");
        flow.type(R.id.et_file_size, "5");
        TextView total = flow.view(R.id.tv_total_size);
        // Total is count times size in the chosen unit, 3 × 5 = 15; switching to KB relabels the
        // same number rather than converting it.
        assertEquals("Total size: 15 bytes", total.getText().toString());
        flow.view(R.id.rb_size_kb).performClick();
        assertEquals("Total size: 15 KB", total.getText().toString());

        RecyclerView names = flow.view(R.id.rv_input_files);
        // Measuring and laying out by hand makes the RecyclerView create its child rows so they
        // can be read.
        names.measure(0, 0);
        names.layout(0, 0, 1000, 1000);
        assertEquals(3, names.getChildCount());
        for (int i = 0; i < 3; i++) {
            String row = ((TextView) names.getChildAt(i).findViewById(R.id.tv_file_name)).getText().toString();
            // Names carry a random digit run, so only the pattern is checked: the index in
            // position i, zero-padded to four digits, then a dot, digits and .txt.
            assertTrue(row, row.matches("random000" + i + "\\.\\d+\\.txt"));
        }
    }

    @Test
    public void folderPickerAnswerIsShown() {
        Flow flow = new Flow();
        ShadowActivity.IntentForResult picker = flow.pickFolder();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, picker.intent.getAction());
        assertEquals(1339, picker.requestCode);
        assertEquals(flow.storage.treeUri().getPath(),
                ((TextView) flow.view(R.id.tv_output_folder_path)).getText().toString());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void generateChecksTheFormThenHandsItOver() {
        Flow flow = new Flow();
        flow.view(R.id.btn_generate).performClick();
        assertEquals("Enter the number of files.", ShadowToast.getTextOfLatestToast());
        ((EditText) flow.view(R.id.et_file_count)).setText("2");
        flow.view(R.id.btn_generate).performClick();
        assertEquals("Enter the file size.", ShadowToast.getTextOfLatestToast());
        ((EditText) flow.view(R.id.et_file_size)).setText("7");
        flow.view(R.id.btn_generate).performClick();
        assertEquals("Choose an output folder.", ShadowToast.getTextOfLatestToast());
        // A folder picked while the count is empty leaves no names.
        ((EditText) flow.view(R.id.et_file_count)).setText("");
        flow.pickFolder();
        ((EditText) flow.view(R.id.et_file_count)).setText("2");
        flow.view(R.id.btn_generate).performClick();
        // Setting the count by setText alone, after a pick made with an empty count, still leaves
        // no names, so Generate shows the error and starts nothing.
        assertEquals("Something went wrong, please try again.", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(flow.main).getNextStartedActivity());

        // Typing through Flow also moves focus off the field, and after that Generate proceeds, so
        // the names are rebuilt when the field loses focus rather than on each text change.
        flow.type(R.id.et_file_count, "2");
        flow.view(R.id.btn_generate).performClick();
        Intent started = shadowOf(flow.main).getNextStartedActivity();
        assertEquals(ResultActivity.class.getName(), started.getComponent().getClassName());
        HashMap<String, String> data = (HashMap<String, String>) started.getSerializableExtra("data_key");
        assertEquals("true", data.get("data_key_success"));
        assertEquals("7", data.get("data_key_user_input_file_size"));
        assertEquals(flow.storage.treeUri().toString(), data.get("data_key_user_input_output_folder"));
        assertEquals("false", data.get("data_key_user_input_delete_generated_files"));
        assertTrue(data.get("0").startsWith("random0000.") && data.get("1").startsWith("random0001."));
        // Six entries: four named inputs plus one name per file, keyed "0" and "1".
        assertEquals(6, data.size());
    }
}
