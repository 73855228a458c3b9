/*
 * Shows a list of Artiste entries in a RecyclerView, one artiste_item row each, with the artist's
 * picture loaded by Picasso into a circular image and the name below it. The image URL prefix is
 * built once in the constructor from the music_server string resource, and each row adds its own
 * image file name at bind time. A tap on a row reaches the listener registered through
 * setOnItemClickListener as the row's adapter position, so the caller looks up the entry in its
 * own list.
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

public class ArtisteAdapter extends RecyclerView.Adapter<ArtisteAdapter.ArtisteAdapterViewHolder> {
    Context mContext;
    /**
     * Kept by reference, so the caller and this adapter share one list, and getItemCount reads its
     * current size.
     */
    ArrayList<Artiste> mLists;

    private OnItemClickListener mListener;
    String baseUrl;

    public ArtisteAdapter(Context context, ArrayList<Artiste> lists){
        mContext = context;
        mLists = lists;
        // Prefix shared by every row; onBindViewHolder appends a slash and the entry's image name
        // to it.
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
        View v = LayoutInflater.from(mContext).inflate(R.layout.artiste_item,parent,false);

        return new ArtisteAdapterViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ArtisteAdapter.ArtisteAdapterViewHolder holder, int position) {
        // The position comes from RecyclerView and is always below getItemCount, which is the size
        // of this same list.
        Artiste currentItem = mLists.get(position);
        String imageUrl = currentItem.getImage();
        String artiste_name = currentItem.getName();
        String url = baseUrl+"/"+imageUrl;
        Log.d(TAG, "onBindViewHolder: "+url);
        // Picasso loads the picture off the main thread, and a new load into a recycled holder's
        // ImageView replaces the one still pending there.
        Picasso.with(mContext).load(url).into(holder.artiste_image);
        holder.artiste_name.setText(artiste_name);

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
                    // A tap before any listener is registered is ignored.
                    if (mListener != null){
                        int position = getAdapterPosition();
                        // NO_POSITION is returned while the item is being removed or the layout
                        // has not caught up with a data change, so such taps are dropped instead
                        // of passing -1 to the listener.
                        if (position != RecyclerView.NO_POSITION){
                            mListener.onItemClick(position);
                        }
                    }
                }
            });
        }
    }
}
