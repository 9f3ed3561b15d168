/*
 * Drives GenerateMainActivity under Robolectric for the tests, with one storage provider and one
 * activity per Flow. register() runs first as a field initializer, so the provider's authority
 * exists before the activity is built and a picker answer can point at it. generate chains type,
 * the unit click, the optional delete tick, pickFolder and Generate, then builds ResultActivity
 * from the intent the form started.
 */
package com.gmail.ttea.studio.rfg;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import storage.FolderDocumentsProvider;

/** The steps a user takes, from the launcher screen to the result screen. */
class Flow {
    final FolderDocumentsProvider storage = FolderDocumentsProvider.register();
    final GenerateMainActivity main = Robolectric.buildActivity(GenerateMainActivity.class).setup().get();

    <T extends View> T view(int id) {
        return main.findViewById(id);
    }

    /** Types into a field and moves the focus on, as leaving the field does. */
    void type(int fieldId, String text) {
        EditText field = view(fieldId);
        field.requestFocus();
        field.setText(text);
        view(fieldId == R.id.et_file_count ? R.id.et_file_size : R.id.et_file_count).requestFocus();
    }

    /** Opens the folder picker and answers it with the stand-in storage's folder. */
    ShadowActivity.IntentForResult pickFolder() {
        view(R.id.btn_set_output_folder).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(main).getNextStartedActivityForResult();
        // The picker launch is also recorded as a plain started activity; popping it here means
        // later getNextStartedActivity calls see only the intents that follow.
        shadowOf(main).getNextStartedActivity();
        shadowOf(main).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(storage.treeUri()));
        return picker;
    }

    /** Fills the form, clicks Generate and runs the result screen it starts until the files are written. */
    ResultActivity generate(int count, int size, int unitId, boolean delete) {
        type(R.id.et_file_count, String.valueOf(count));
        type(R.id.et_file_size, String.valueOf(size));
        main.findViewById(unitId).performClick();
        if (delete) {
            view(R.id.cb_delete_files).performClick();
        }
        pickFolder();
        view(R.id.btn_generate).performClick();
        // AsyncTask work then runs inline on the calling thread, so the files are written during
        // setup and the looper idle rather than on a background executor.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        ResultActivity result = Robolectric.buildActivity(ResultActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return result;
    }
}
