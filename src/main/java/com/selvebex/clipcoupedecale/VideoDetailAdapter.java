/*
 * Binds a list of Video items to video_item rows that show each clip's body, and reports taps by
 * adapter position to one optional listener. Each holder's click handler reads mListener when the
 * click happens, so a listener set after the rows were created still receives taps. The hosting
 * activity then maps the position back into its own list.
 */
package com.selvebex.clipcoupedecale;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * Binds a list of Video items to video_item rows, each showing the clip's body, and reports taps
 * by adapter position.
 */
public class VideoDetailAdapter extends RecyclerView.Adapter<VideoDetailAdapter.VideoDetailViewHolder> {
    Context mContext;
    /**
     * Holds the caller's list itself, so positions reported by taps match the caller's indexes.
     */
    ArrayList<Video> mLists;

    private OnItemClickListener mListener;

    public VideoDetailAdapter(Context context, ArrayList<Video> lists){
        mContext = context;
        mLists = lists;
    }

    public interface OnItemClickListener{
        void onItemClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        mListener = listener;
    }

    @NonNull
    @Override
    public VideoDetailViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.video_item,parent,false);

        return new VideoDetailViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull VideoDetailViewHolder holder, int position) {
        holder.video_body.setText(mLists.get(position).getBody());
    }

    @Override
    public int getItemCount() {
        return mLists.size();
    }

    public class VideoDetailViewHolder extends RecyclerView.ViewHolder {
        TextView video_body;

        public VideoDetailViewHolder(@NonNull View itemView) {
            super(itemView);
            video_body = itemView.findViewById(R.id.video_body);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // With no listener set, taps do nothing.
                    if (mListener != null){
                        int position = getAdapterPosition();
                        // getAdapterPosition gives NO_POSITION (-1) while a row is being removed
                        // or the data has changed without a layout pass; such taps are dropped
                        // instead of indexing the list with -1.
                        if (position != RecyclerView.NO_POSITION){
                            mListener.onItemClick(position);
                        }
                    }
                }
            });
        }
    }
}
