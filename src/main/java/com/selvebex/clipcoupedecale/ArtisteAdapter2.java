/*
 * Binds a list of Artiste entries to a RecyclerView using the artiste_item_2 row layout, loading
 * each artist's picture with Picasso into a circular image. The name is cut to ten characters with
 * an ellipsis when it is long. The URL prefix comes from the music_server string resource and is
 * built once in the constructor. Taps reach the listener set through setOnItemClickListener as the
 * row's adapter position, which indexes the caller's list.
 */
package com.selvebex.clipcoupedecale;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

import static android.content.ContentValues.TAG;

public class ArtisteAdapter2 extends RecyclerView.Adapter<ArtisteAdapter2.ArtisteAdapterViewHolder> {
    Context mContext;
    /**
     * Shared by reference with the caller; getItemCount and onBindViewHolder read it directly.
     */
    ArrayList<Artiste> mLists;

    private OnItemClickListener mListener;
    String baseUrl;

    public ArtisteAdapter2(Context context, ArrayList<Artiste> lists){
        mContext = context;
        mLists = lists;
        // The full image URL is this prefix, a slash, then the entry's image name.
        baseUrl = context.getString(R.string.music_server) + "/storage/images/";
    }

    public interface OnItemClickListener{
        void onItemClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        mListener = listener;
    }

    @NonNull
    @Override
    public ArtisteAdapterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.artiste_item_2,parent,false);

        return new ArtisteAdapterViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ArtisteAdapter2.ArtisteAdapterViewHolder holder, int position) {
        Artiste currentItem = mLists.get(position);
        String imageUrl = currentItem.getImage();
        String artiste_name = currentItem.getName();
        String url = baseUrl+"/"+imageUrl;
        Log.d(TAG, "onBindViewHolder: "+url);
        // Picasso loads asynchronously, and binding a recycled holder replaces any load still
        // pending for its ImageView.
        Picasso.with(mContext).load(url).into(holder.artiste_image);
        // Names shorter than ten characters are shown whole; otherwise the first ten are kept and
        // "..." added, so "Abcdefghijk" (11) shows "Abcdefghij..." and a name of exactly ten
        // characters also gets the ellipsis.
        if(artiste_name.length() < 10){
            holder.artiste_name.setText(artiste_name);
        }else {
            holder.artiste_name.setText(artiste_name.substring(0,10)+"...");
        }


    }

    @Override
    public int getItemCount() {
        return mLists.size();
    }

    public class ArtisteAdapterViewHolder extends RecyclerView.ViewHolder {
        CircleImageView artiste_image;
        TextView artiste_name;

        public ArtisteAdapterViewHolder(@NonNull View itemView) {
            super(itemView);
            artiste_image = itemView.findViewById(R.id.artiste_image);
            artiste_name = itemView.findViewById(R.id.artiste_name);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Taps made before a listener is set do nothing.
                    if (mListener != null){
                        int position = getAdapterPosition();
                        // Skips taps on a row whose position is unknown, such as one being
                        // removed, so the listener never receives -1.
                        if (position != RecyclerView.NO_POSITION){
                            mListener.onItemClick(position);
                        }
                    }
                }
            });
        }
    }
}
