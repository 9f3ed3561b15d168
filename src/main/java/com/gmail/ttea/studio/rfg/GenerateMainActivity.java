/*
 * Collects a file count, a per-file size with a byte, KB or MB unit, an output folder chosen
 * through RfgHelper.openFileExplorer and a delete-afterwards flag. It hands them to ResultActivity
 * as one string map. Leaving either number field, changing the unit or picking a folder recomputes
 * the total size and refills the file-name list shown in the RecyclerView. Generate validates the
 * inputs, rebuilds the map and starts ResultActivity. Both number fields pass through
 * CustomRangeInputFilter with RfgHelper limits.
 */
package com.gmail.ttea.studio.rfg;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GenerateMainActivity extends AppCompatActivity implements View.OnClickListener, View.OnFocusChangeListener,
        RadioGroup.OnCheckedChangeListener {

    /**
     * Set to the application context in onCreate, so no destroyed activity is kept, and handed out
     * through getContext().
     */
    private static Context context;
    private EditText etFileCount;
    private EditText etFileSize;
    private TextView tvTotalSize;
    private RadioGroup rgSizeUnit;
    private RadioButton rbByte;
    private RadioButton rbKb;
    private RadioButton rbMb;
    private Button btnSetOutputFolder;
    private TextView tvOutFolderPath;
    private CheckBox cbDelFiles;
    private Button btnGenerate;
    private Uri mUriOutputFolder;
    private HashMap<String, String> mUserInputData;
    private RecyclerView rvFiles;
    private RecyclerView.LayoutManager layoutManager;
    private RecyclerView.Adapter mAdapter;
    private List<String> mFileNames;
    private AdView mAdView;

    /**
     * Does nothing until both fields hold text, which also keeps parseInt from seeing an empty
     * string. Size is converted to bytes by powers of 1024; for example, 5 with KB gives 5120. The
     * total is count times bytes as a long, so 3 files of 2 MB give 6291456. Names are regenerated
     * for the current count and sorted as strings, then the adapter is told to redraw.
     */
    private void displayFileNamesUpdateStats() {
        if ((!etFileCount.getText().toString().isEmpty() && !etFileSize.getText().toString().isEmpty())) {
            long fileSizeUserInput = Integer.parseInt(etFileSize.getText().toString());
            int fileCount = 0;
            long calFileSize = 0;

            // Convert user input file size to bytes
            if (rbKb.isChecked()) {
                calFileSize = fileSizeUserInput * 1024L;
            } else if (rbMb.isChecked()) {
                calFileSize = fileSizeUserInput * 1024L * 1024L;
            } else {
                calFileSize = fileSizeUserInput;
            }

            fileCount = Integer.parseInt(etFileCount.getText().toString());

            // Compute and display total size
            long totalSize = fileCount * calFileSize;
            String strTotalSize = String.format(getString(R.string.tv_total_size), RfgHelper.getReadableFileSize(totalSize));
            tvTotalSize.setText(strTotalSize);

            // Generate file names and display them
            mFileNames.clear();
            mFileNames.addAll(RfgHelper.getFileNames(fileCount));
            Collections.sort(mFileNames);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Names are refreshed from the current fields first so the stored names match what was
     * entered. The map carries a success flag, the size in bytes, the folder URI string and the
     * delete flag under RfgHelper keys. Each file name goes under its index as a decimal string
     * key, which GenerateAsyncTask later picks out as the digits-only keys.
     */
    private void generateFiles() {
        displayFileNamesUpdateStats();

        // The values are parsed again because this method needs them itself; onClick has already
        // ensured both fields are non-empty.
        int fileCount = Integer.parseInt(etFileCount.getText().toString());
        long fileSizeUserInput = Integer.parseInt(etFileSize.getText().toString());
        long calFileSize = 0;

        // Convert user input file size to bytes
        if (rbKb.isChecked()) {
            calFileSize = fileSizeUserInput * 1024L;
        } else if (rbMb.isChecked()) {
            calFileSize = fileSizeUserInput * 1024L * 1024L;
        } else {
            calFileSize = fileSizeUserInput;
        }

        // Store user input into hashmap
        mUserInputData.clear();
        mUserInputData.put(RfgHelper.DATA_KEY_SUCCESS, String.valueOf(true));
        mUserInputData.put(RfgHelper.DATA_KEY_USER_INPUT_FILE_SIZE, String.valueOf(calFileSize));
        mUserInputData.put(RfgHelper.DATA_KEY_USER_INPUT_OUTPUT_FOLDER, mUriOutputFolder.toString());
        mUserInputData.put(RfgHelper.DATA_KEY_USER_INPUT_DELETE_GENERATED_FILES, String.valueOf(cbDelFiles.isChecked()));

        // Store file names into hashmap
        for (int x = 0; x < mFileNames.size(); x++) {
            mUserInputData.put(String.valueOf(x), mFileNames.get(x));
        }

        displayResultActivity();
    }

    public static Context getContext() {
        return context;
    }

    /**
     * Copies every entry of mUserInputData into a fresh map, passes it as the DATA_KEY extra and
     * opens ResultActivity. It also serves to show the error when a folder pick fails.
     */
    public void displayResultActivity() {
        HashMap<String, String> userInputHashMap = new HashMap<String, String>();

        for (Map.Entry<String, String> dataKey : mUserInputData.entrySet()) {
            userInputHashMap.put(dataKey.getKey(), dataKey.getValue());
        }

        Intent i = new Intent(context, ResultActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.putExtra(RfgHelper.DATA_KEY, userInputHashMap);
        startActivity(i);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The folder picker started in onClick answers with this request code.
        if (requestCode == RfgHelper.REQUEST_CODE_OPEN_DIR && resultCode == RESULT_OK && data != null) {
            try {
                mUriOutputFolder = data.getData();
                tvOutFolderPath.setText(mUriOutputFolder.getPath());
                displayFileNamesUpdateStats();
            } catch (Exception e) {
                // On failure the map gets success false and a generic message for ResultActivity
                // to show; other entries from an earlier generate stay in the map.
                mUserInputData.put(RfgHelper.DATA_KEY_SUCCESS, String.valueOf(false));
                mUserInputData.put(RfgHelper.DATA_KEY_RESULT_MSG, getString(R.string.err_msg_generic));
                displayResultActivity();
            }
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        if (radioGroup.getId() == R.id.rg_size_unit) {
            displayFileNamesUpdateStats();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == btnSetOutputFolder.getId()) {
            RfgHelper.openFileExplorer(this, RfgHelper.REQUEST_CODE_OPEN_DIR);

        } else if (id == btnGenerate.getId()) {
            // Checks count, size and folder in that order and reports only the first one missing.
            // The name list is filled solely by displayFileNamesUpdateStats, which runs on leaving
            // a number field, on a unit change and on a folder pick. If none of these ran since
            // the numbers were entered, the list is still empty and the user is asked to try
            // again.
            if (etFileCount.getText().toString().isEmpty()) {
                RfgHelper.displayToastMessage(context, getString(R.string.err_msg_empty_input_file_count));
            } else if (etFileSize.getText().toString().isEmpty()) {
                RfgHelper.displayToastMessage(context, getString(R.string.err_msg_empty_input_file_size));
            } else if (mUriOutputFolder == null) {
                RfgHelper.displayToastMessage(context, getString(R.string.err_msg_empty_output_folder));
            } else if (!mFileNames.isEmpty()) {
                generateFiles();
            } else {
                RfgHelper.displayToastMessage(context, getString(R.string.err_msg_generic_try_again));
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is applied before super.onCreate and setContentView so the inflated views use
        // it.
        setTheme(R.style.AppTheme);
        super.onCreate(savedInstanceState);

        // Stored before the views are set up because the divider below, the toasts and the result
        // Intent all use it.
        context = getApplicationContext();
        setContentView(R.layout.activity_main_generate);

        mUserInputData = new HashMap<String, String>();
        mUriOutputFolder = null;
        etFileCount = findViewById(R.id.et_file_count);
        tvTotalSize = findViewById(R.id.tv_total_size);
        etFileSize = findViewById(R.id.et_file_size);
        rgSizeUnit = findViewById(R.id.rg_size_unit);
        rbByte = findViewById(R.id.rb_size_byte);
        rbKb = findViewById(R.id.rb_size_kb);
        rbMb = findViewById(R.id.rb_size_mb);
        btnSetOutputFolder = findViewById(R.id.btn_set_output_folder);
        tvOutFolderPath = findViewById(R.id.tv_output_folder_path);
        cbDelFiles = findViewById(R.id.cb_delete_files);
        btnGenerate = findViewById(R.id.btn_generate);
        rvFiles = findViewById(R.id.rv_input_files);

        layoutManager = new LinearLayoutManager(this);
        rvFiles.setLayoutManager(layoutManager);
        // mFileNames is the list handed to the adapter; displayFileNamesUpdateStats refills it and
        // then calls notifyDataSetChanged.
        mFileNames = new ArrayList<String>();
        mAdapter = new FileAdapter(mFileNames);
        rvFiles.setAdapter(mAdapter);
        rvFiles.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));

        // CustomRangeInputFilter accepts either bound order and blocks typed or pasted text whose
        // result would not be an integer within the bounds.
        etFileCount.setFilters(new InputFilter[]{new CustomRangeInputFilter(RfgHelper.FILE_COUNT_MIN, RfgHelper.FILE_COUNT_MAX)});
        etFileSize.setFilters(new InputFilter[]{new CustomRangeInputFilter(RfgHelper.FILE_SIZE_MIN, RfgHelper.FILE_SIZE_MAX)});

        etFileCount.setOnFocusChangeListener(this);
        etFileSize.setOnFocusChangeListener(this);

        rgSizeUnit.setOnCheckedChangeListener(this);

        btnSetOutputFolder.setOnClickListener(this);
        btnGenerate.setOnClickListener(this);

        // Ad
        mAdView = findViewById(R.id.adview_generate_banner);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // Bottom Navigation View Bar
        Helper.setupBottomNavigationView(this, findViewById(R.id.bottomNavViewBar));
    }

    @Override
    public void onFocusChange(View view, boolean isFocused) {
        // Only losing focus triggers a refresh, so names and the total are not recomputed on every
        // keystroke.
        if ((view.getId() == R.id.et_file_count || view.getId() == R.id.et_file_size) && !isFocused) {
            displayFileNamesUpdateStats();
        }
    }
}
