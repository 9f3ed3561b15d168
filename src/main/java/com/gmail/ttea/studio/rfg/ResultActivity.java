/*
 * Shows the files produced by a generate run and lets the user select, share, delete and inspect
 * them. onCreate reads the user input map from the launching intent, or builds a failure map when
 * there are no extras, wires the views, then calls displayViews, which either starts
 * GenerateAsyncTask or shows the error text. The task reports back through the GenerateListener
 * methods, which fill mSearchResultDocumentFiles. Checkbox and label taps come in through
 * onItemClick and build mRvSelectedDocumentFiles. The share, delete and select/clear controls act
 * on that selection, and a delete task reports back through the DeleteListener methods.
 */
package com.gmail.ttea.studio.rfg;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.documentfile.provider.DocumentFile;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Result activity
 */
public class ResultActivity
    extends AppCompatActivity
    implements GenerateListener, DeleteListener, OnRecyclerViewItemClickListener, View.OnClickListener {
  /**
   * Holds the application context, so no destroyed activity is kept; read through getContext.
   */
  private static Context context;
  private RecyclerView rvDocFiles;
  private RecyclerView.LayoutManager layoutManager;
  private TextView tvResultMessage;
  private LinearLayout llSelShareDelContainer;
  private TextView tvSelectClear;
  private TextView tvSelectedCount;
  private ImageView ivShare;
  private ImageView ivDelete;
  /**
   * Keyed by the RfgHelper DATA_KEY_* names, with values stored as strings, including the success
   * flag.
   */
  private HashMap<String, String> mUserInputData;
  /**
   * Keys are row positions 0 to size-1; onGenerateComplete and onDeleteComplete both keep the keys
   * contiguous, and the select-all loop and row lookups rely on this.
   */
  private HashMap<Integer, DocumentFile> mSearchResultDocumentFiles;
  /**
   * Subset of the result map under the same position keys, so a key here names the same row there.
   */
  private HashMap<Integer, DocumentFile> mRvSelectedDocumentFiles;
  private DocumentFileAdapter mDocFileAdapter;
  private AdView mAdView;

  /**
   * Display a message in the result area of the activity
   *
   * @param message Message to be displayed
   */
  private void displayResultMessage(String message) {
    // Hides both the list and the select/share/delete bar so only the message stays visible.
    rvDocFiles.setVisibility(View.GONE);
    tvResultMessage.setVisibility(View.VISIBLE);
    llSelShareDelContainer.setVisibility(View.GONE);
    tvResultMessage.setText(message);
  }

  /**
   * Display different views of the activity
   */
  private void displayViews() {
    // display appropriate message based on whether generate document had success or fail result
    if (mUserInputData
        .get(RfgHelper.DATA_KEY_SUCCESS)
        .equalsIgnoreCase(String.valueOf(true))) {
      // execute generate document file asynchronously
      GenerateAsyncTask generateAsyncTask = new GenerateAsyncTask(this, getContext());
      // This activity is passed as the listener, so its onGenerate* methods update the views; the
      // application context comes from the static field set in onCreate.
      generateAsyncTask.execute(mUserInputData);
    } else {
      // generate failure; show user the error message
      displayResultMessage(mUserInputData.get(RfgHelper.DATA_KEY_RESULT_MSG));
    }
  }

  /**
   * Returns null until some instance has run onCreate.
   */
  public static Context getContext() {
    return context;
  }

  /**
   * refresh UI elements based on selected and deselect checkboxes
   *
   * @param allRvRowsSelected Whether or not all recycler view rows are selected
   */
  private void refreshSelectClearView(boolean allRvRowsSelected) {
    // The tag records what the next tap will do: true shows the select label and makes onClick
    // select all rows, false shows the clear label and makes it deselect all.
    if (allRvRowsSelected) {
      tvSelectClear.setTag(true);
      tvSelectClear.setText(getString(R.string.tv_select));
    } else {
      tvSelectClear.setTag(false);
      tvSelectClear.setText(getString(R.string.tv_clear));
    }
  }

  /**
   * Refresh the selected count view
   */
  private void refreshSelectedCountMessage() {
    int selectedCount = mRvSelectedDocumentFiles.size();
    int totalCount = mSearchResultDocumentFiles.size();
    // For 2 of 5 rows selected, the selected_count resource gets 2 and 5 as its two format
    // arguments.
    String msg = String.format(getString(R.string.selected_count), selectedCount, totalCount);
    tvSelectedCount.setText(msg);
  }

  /**
   * refresh share and delete images based on selected and deselect checkboxes
   */
  private void refreshShareAndDeleteViews() {
    // Sharing handles a single file, so its icon shows only for exactly one selection, while
    // delete shows for one or more.
    if (mRvSelectedDocumentFiles.size() == 1) {
      ivShare.setVisibility(View.VISIBLE);
    } else {
      ivShare.setVisibility(View.INVISIBLE);
    }

    if (mRvSelectedDocumentFiles.size() > 0) {
      ivDelete.setVisibility(View.VISIBLE);
    } else {
      ivDelete.setVisibility(View.INVISIBLE);
    }
  }

  /**
   * Share the document file from recycler view row
   */
  private void shareDocumentFile() {
    try {
      Intent shareDocFileIntent = new Intent(Intent.ACTION_SEND);
      // With exactly one entry selected, the first key of the key set is that entry's row
      // position.
      Integer selectedDocFileKey =
          (Integer) mRvSelectedDocumentFiles.keySet().toArray()[0];
      Uri docFileUri = mRvSelectedDocumentFiles.get(selectedDocFileKey).getUri();
      shareDocFileIntent.putExtra(Intent.EXTRA_STREAM, docFileUri);
      // Any MIME type is allowed, so the chooser offers every app that accepts a stream.
      shareDocFileIntent.setType("*/*");
      startActivity(Intent.createChooser(shareDocFileIntent, getString(R.string.share)));
    } catch (Exception e) {
      // Any failure while building or starting the share replaces the list with the generic error
      // text.
      displayResultMessage(getString(R.string.err_msg_generic));
    }
  }

  /**
   * Show the document file properties
   *
   * @param rowPosition Recycler view row position
   */
  private void showDocumentFileProperties(int rowPosition) {
    // The row position is used directly as a key, which holds because keys match adapter
    // positions.
    DocumentFile documentFile = mSearchResultDocumentFiles.get(rowPosition);

    // document file name
    String name = "Name: " + documentFile.getName() + "\n\n";

    // document file path
    String path = "Path: " + documentFile.getUri().getPath() + "\n\n";

    // document file size
    String size =
        "Size: "
            + RfgHelper.getReadableFileSize(documentFile.length())
            + " ("
            + NumberFormat.getNumberInstance(Locale.US).format(documentFile.length())
            + " bytes)\n\n";

    // document file last modified date
    SimpleDateFormat format = new SimpleDateFormat("MMM d, yyyy");
    // For a file of 1536 bytes, the size line reads "Size: 1.5 KB (1,536 bytes)"; the date pattern
    // uses the default locale for the month name.
    String lastModified =
        "Modified: " + format.format(new Date(documentFile.lastModified())) + "\n\n";

    // build and display the details in dialog box
    new AlertDialog.Builder(this)
            .setTitle("Properties")
            .setMessage(name + path + size + lastModified)
            .setCancelable(true)
            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
              public void onClick(DialogInterface dialog, int id) {
                  dialog.dismiss();
              }
            })
        .show();
  }

  @Override
  public void onClick(View v) {
    int id = v.getId();
    if (id == R.id.tv_select_clear) {
      // The cast needs a non-null tag, which onCreate sets before this listener is attached.
      if ((boolean) tvSelectClear.getTag()) {
        // Select all rows
        mDocFileAdapter.selectAllCheckBoxes(true);
        mRvSelectedDocumentFiles.clear();
        // Copies every row into the selection by key 0 to size-1, which relies on the result keys
        // being contiguous.
        for (int i = 0; i < mSearchResultDocumentFiles.size(); i++) {
          mRvSelectedDocumentFiles.put(i, mSearchResultDocumentFiles.get(i));
        }
        refreshSelectClearView(false);
      } else {
        // Deselect all rows
        mDocFileAdapter.selectAllCheckBoxes(false);
        mRvSelectedDocumentFiles.clear();
        refreshSelectClearView(true);
      }

      // Redraws the rows so their checkboxes match the new selection state.
      mDocFileAdapter.notifyDataSetChanged();
      refreshShareAndDeleteViews();
      refreshSelectedCountMessage();
    } else if (id == R.id.iv_share) {
      if (mRvSelectedDocumentFiles.size() == 1) {
        // execute share recycler view selected document file
        shareDocumentFile();
      }
    } else if (id == R.id.iv_delete) {
      // execute delete selected document files asynchronously
      DeleteAsyncTask deleteAsyncTask = new DeleteAsyncTask(this, getContext());
      // The selected map itself is handed to the task; onDeleteStart and onDeleteComplete then
      // update the views.
      deleteAsyncTask.execute(mRvSelectedDocumentFiles);
    }
  }

  @SuppressWarnings("unchecked")
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    context = getApplicationContext();

    setContentView(R.layout.activity_result);

    // Avoid a NullPointerException
    if (getIntent().getExtras() != null) {
      // Get user input data from the generate activity
      mUserInputData =
          (HashMap<String, String>) getIntent().getSerializableExtra(RfgHelper.DATA_KEY);
    } else {
      mUserInputData = new HashMap<>();
      mUserInputData.put(RfgHelper.DATA_KEY_SUCCESS, String.valueOf(false));
      mUserInputData.put(
          RfgHelper.DATA_KEY_RESULT_MSG, getString(R.string.err_msg_no_results));
    }

    llSelShareDelContainer = findViewById(R.id.ll_select_share_del_container);
    tvSelectClear = findViewById(R.id.tv_select_clear);
    // The button starts in select-all mode, matching the empty selection.
    tvSelectClear.setTag(true);
    tvSelectedCount = findViewById(R.id.tv_selected_count);
    ivShare = findViewById(R.id.iv_share);
    ivDelete = findViewById(R.id.iv_delete);
    tvResultMessage = findViewById(R.id.tv_result_message);
    rvDocFiles = findViewById(R.id.rv_files);

    layoutManager = new LinearLayoutManager(this);
    rvDocFiles.setLayoutManager(layoutManager);

    // This map is only cleared and refilled later, never reassigned, so the instance given to the
    // adapter stays the one being updated.
    mSearchResultDocumentFiles = new HashMap<>();
    mDocFileAdapter = new DocumentFileAdapter(mSearchResultDocumentFiles);
    mDocFileAdapter.setOnRecyclerViewItemClickListener(this);
    rvDocFiles.setAdapter(mDocFileAdapter);
    rvDocFiles.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

    mRvSelectedDocumentFiles = new HashMap<>();

    tvSelectClear.setOnClickListener(this);
    ivShare.setOnClickListener(this);
    ivDelete.setOnClickListener(this);

    // load banner ad
    mAdView = findViewById(R.id.adview_result_banner);
    AdRequest adRequest = new AdRequest.Builder().build();
    mAdView.loadAd(adRequest);

    // Setup the navigation bottom menu
    BottomNavigationView bnvMenus = findViewById(R.id.bottomNavViewBar);
    Helper.setupBottomNavigationView(this, bnvMenus);

    // Runs last because the task callbacks touch every view and map set up above.
    displayViews();
  }

  @Override
  public void onDeleteComplete(String exMessage) {
    // null exception means successful deletion of selected document files
    if (null == exMessage) {
      // remove deleted document files from result document files hash map
      for (Integer key : mRvSelectedDocumentFiles.keySet()) {
        mSearchResultDocumentFiles.remove(key);
      }

      // refresh result document files hash map key set
      HashMap<Integer, DocumentFile> temp = new HashMap<>();
      int key = 0;
      for (Map.Entry<Integer, DocumentFile> entry : mSearchResultDocumentFiles.entrySet()) {
        temp.put(key++, entry.getValue());
      }
      mSearchResultDocumentFiles.clear();
      mSearchResultDocumentFiles.putAll(temp);
      temp.clear();

      // The old selection keys no longer refer to the same files after renumbering, so the whole
      // selection is dropped.
      mDocFileAdapter.selectAllCheckBoxes(false);
      mRvSelectedDocumentFiles.clear();
      mDocFileAdapter.notifyDataSetChanged();

      if (mSearchResultDocumentFiles.isEmpty()) {
        // onDeleteStart already hid the list and showed the message view, so only the text needs
        // changing here.
        tvResultMessage.setText(getString(R.string.err_msg_no_results));
      } else {
        rvDocFiles.setVisibility(View.VISIBLE);
        tvResultMessage.setVisibility(View.GONE);
        llSelShareDelContainer.setVisibility(View.VISIBLE);
        refreshSelectedCountMessage();
        refreshShareAndDeleteViews();
        refreshSelectClearView(true);
      }
    } else {
      // On failure the task's message replaces the list.
      displayResultMessage(exMessage);
    }
  }

  @Override
  public void onDeleteStart() {
    // Hides the list and the action bar so no rows can be tapped while files are being deleted.
    rvDocFiles.setVisibility(View.GONE);
    tvResultMessage.setVisibility(View.VISIBLE);
    tvResultMessage.setText(getString(R.string.tv_delete_in_progress));
    llSelShareDelContainer.setVisibility(View.GONE);
  }

  @Override
  public void onGenerateComplete(ArrayList<DocumentFile> generatedDocumentFiles) {
    // null or empty list indicates failure
    if (null == generatedDocumentFiles || generatedDocumentFiles.isEmpty()) {
      displayResultMessage(getString(R.string.err_msg_no_results));
    } else {
      // success
      rvDocFiles.setVisibility(View.VISIBLE);
      tvResultMessage.setVisibility(View.GONE);
      llSelShareDelContainer.setVisibility(View.VISIBLE);
      // The selection is emptied before the rows are reloaded, because position keys are about to
      // be reassigned.
      mRvSelectedDocumentFiles.clear();
      mSearchResultDocumentFiles.clear();
      for (int key = 0; key < generatedDocumentFiles.size(); key++) {
        // Each file is keyed by its list index, so keys run 0 to size-1 in list order.
        mSearchResultDocumentFiles.put(key, generatedDocumentFiles.get(key));
      }
      mDocFileAdapter.notifyDataSetChanged();
      refreshSelectedCountMessage();
    }
  }

  @Override
  public void onGenerateProgressUpdate(String progressMsg) {
    // Only the text changes; onGenerateStart has already made the message view visible.
    tvResultMessage.setText(progressMsg);
  }

  @Override
  public void onGenerateStart() {
    rvDocFiles.setVisibility(View.GONE);
    tvResultMessage.setVisibility(View.VISIBLE);
  }

  @Override
  public void onItemClick(int rowPosition, View clickedView) {
    if (clickedView.getId() == R.id.cb_rv_row_select) {
      // Each checkbox tap flips its row in or out of the selection.
      if (mRvSelectedDocumentFiles.get(rowPosition) != null) {
        mRvSelectedDocumentFiles.remove(rowPosition);
      } else {
        mRvSelectedDocumentFiles.put(rowPosition, mSearchResultDocumentFiles.get(rowPosition));
      }

      refreshSelectedCountMessage();
      refreshShareAndDeleteViews();

      // When the last unselected row gets checked, the button switches to clear mode.
      if (mRvSelectedDocumentFiles.size() == mSearchResultDocumentFiles.size()) {
        refreshSelectClearView(false);
      }

      // When the last selected row gets unchecked, the button returns to select-all mode.
      if (mRvSelectedDocumentFiles.isEmpty()) {
        refreshSelectClearView(true);
      }
    } else if (clickedView.getId() == R.id.tv_rv_row_name
        || clickedView.getId() == R.id.tv_rv_row_path
        || clickedView.getId() == R.id.tv_rv_row_date
        || clickedView.getId() == R.id.tv_rv_row_size) {
      // A tap on any of the row's four text labels opens the properties dialog for that row.
      showDocumentFileProperties(rowPosition);
    }
  }
}
