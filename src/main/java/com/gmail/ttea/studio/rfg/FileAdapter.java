/*
 * Binds a list of file-name strings to RecyclerView rows. onCreateViewHolder inflates a row and
 * caches its text view in a ViewHolder, and onBindViewHolder copies the name at that position into
 * it. The adapter keeps the list by reference, so getItemCount and binding always read what the
 * list holds now.
 */
package com.gmail.ttea.studio.rfg;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Shows the file names to be generated, one row each. The list is the caller's own, refilled in
 * place before notifyDataSetChanged.
 */
public class FileAdapter extends RecyclerView.Adapter<FileAdapter.ViewHolder> {
    private List<String> mFileNames;

    public FileAdapter(List<String> fileNames) {
        this.mFileNames = fileNames;
    }

    @Override
    public int getItemCount() {
        return mFileNames.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.tvFileName.setText(mFileNames.get(position));
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is passed
        // only so the row layout's params apply.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_file_name_row, parent, false);
        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvFileName;

        public ViewHolder(View itemView) {
            super(itemView);
            tvFileName = itemView.findViewById(R.id.tv_file_name);
        }
    }
}
