/*
 * Shows picked documents in a RecyclerView, one row per map entry, with name, containing folder,
 * readable size, modification date and a selection checkbox. The map is looked up by row position,
 * so its keys must run from 0 to size minus 1. Checkbox state lives in a position-keyed
 * SparseBooleanArray rather than in the recycled views: clicks toggle it, binding reads it back
 * and selectAllCheckBoxes rewrites it. Every click on a row's views is also passed to the optional
 * item-click listener with the row position.
 */
package com.gmail.ttea.studio.rfg;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.documentfile.provider.DocumentFile;
import androidx.recyclerview.widget.RecyclerView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class DocumentFileAdapter extends RecyclerView.Adapter<DocumentFileAdapter.ViewHolder> {
    private HashMap<Integer, DocumentFile> mDocFiles;
    private OnRecyclerViewItemClickListener onRecyclerViewItemClickListener;

    /**
     * Checked flags by adapter position; a missing entry means unchecked, so clearing the array
     * unchecks every row.
     */
    private SparseBooleanArray mCheckBoxStateArray = new SparseBooleanArray();

    public DocumentFileAdapter(HashMap<Integer, DocumentFile> docFiles) {
        this.mDocFiles = docFiles;
    }

    @Override
    public int getItemCount() {
        return mDocFiles.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        String name = mDocFiles.get(position).getName();
        String path = mDocFiles.get(position).getUri().getPath();
        String size = RfgHelper.getReadableFileSize(mDocFiles.get(position).length());
        // Formats the lastModified time in milliseconds as abbreviated month, day and four-digit
        // year in the default locale.
        String date = new SimpleDateFormat("MMM d, yyyy").format(new Date(mDocFiles.get(position).lastModified()));
        // Strips the trailing name to leave the folder part, e.g. "/x/a.bin" with name "a.bin" gives
        // "/x/".
        String refinedPath = path.endsWith(name) ? path.substring(0, path.length() - name.length()) : path;

        holder.tvFileName.setText(name);
        holder.tvFilePath.setText(refinedPath);
        holder.tvFileSize.setText(size);
        holder.tvFileDate.setText(date);

        // The box is set from stored state on every bind, because a recycled holder still shows
        // the check of the row it last displayed.
        boolean checkedState = mCheckBoxStateArray.get(position, false);
        CheckBox cb = holder.cbSelectDocFile;

        if (!checkedState) {
            cb.setChecked(false);
        } else {
            cb.setChecked(true);
        }

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        boolean shouldAttachToParentImmediately = false;

        View view = inflater.inflate(R.layout.layout_file_row, parent, shouldAttachToParentImmediately);
        return new ViewHolder(view);
    }

    /**
     * Only the stored flags change here; rows already on screen keep their old checkbox until they
     * are rebound, for example after notifyDataSetChanged. Selecting marks positions 0 to size
     * minus 1.
     */
    public void selectAllCheckBoxes(boolean isCheckBoxSelected) {
        if (isCheckBoxSelected) {
            mCheckBoxStateArray.clear();
            for (int i = 0; i < mDocFiles.size(); i++) {
                mCheckBoxStateArray.put(i, true);
            }
        } else {
            mCheckBoxStateArray.clear();
        }
    }

    public void setOnRecyclerViewItemClickListener(OnRecyclerViewItemClickListener onRecyclerViewItemClickListener) {
        this.onRecyclerViewItemClickListener = onRecyclerViewItemClickListener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView tvFileName;
        public TextView tvFilePath;
        public TextView tvFileSize;
        public TextView tvFileDate;
        public CheckBox cbSelectDocFile;

        /**
         * Registers this holder as the click handler on all five row views, so a tap on any text
         * or on the box reaches onClick.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            tvFileName = itemView.findViewById(R.id.tv_rv_row_name);
            tvFilePath = itemView.findViewById(R.id.tv_rv_row_path);
            tvFileSize = itemView.findViewById(R.id.tv_rv_row_size);
            tvFileDate = itemView.findViewById(R.id.tv_rv_row_date);
            cbSelectDocFile = itemView.findViewById(R.id.cb_rv_row_select);

            tvFileName.setOnClickListener(this);
            tvFilePath.setOnClickListener(this);
            tvFileSize.setOnClickListener(this);
            tvFileDate.setOnClickListener(this);
            cbSelectDocFile.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Only the checkbox toggles selection; the box is set from the flipped stored flag
            // rather than left as the click changed it, keeping view and array in step.
            if (view.getId() == R.id.cb_rv_row_select) {
                if (!mCheckBoxStateArray.get(getAdapterPosition(), false)) {
                    cbSelectDocFile.setChecked(true);
                    mCheckBoxStateArray.put(getAdapterPosition(), true);
                } else {
                    cbSelectDocFile.setChecked(false);
                    mCheckBoxStateArray.put(getAdapterPosition(), false);
                }
            }

            // Runs for every registered view, the checkbox included, after any toggle, so the
            // listener sees the updated selection.
            if (onRecyclerViewItemClickListener != null) {
                onRecyclerViewItemClickListener.onItemClick(getAdapterPosition(), view);
            }
        }
    }
}
