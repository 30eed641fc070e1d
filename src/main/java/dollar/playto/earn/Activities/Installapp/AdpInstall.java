/*
 * Binds a list of InstallListModel offers to cards in a RecyclerView, showing each app's name and
 * banner and hiding the card when the package named by its applink is already on the device. The
 * list passed to the constructor is kept by reference, so clearItems, addItem and deleteItem
 * change that same list and then notify the view. Card taps go to the MyClickListener given to
 * setOnItemClickListener, which must be set before any card can be tapped.
 */
package dollar.playto.earn.Activities.Installapp;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import dollar.playto.earn.R;

import java.util.ArrayList;

public class AdpInstall extends RecyclerView.Adapter<AdpInstall.DataObjectHolder> {
    Context mContext;
    private ArrayList<InstallListModel> mDataset;
    /**
     * Receives card taps; it stays null until setOnItemClickListener is called.
     */
    private MyClickListener myClickListener;

    /**
     * Holds the thumbnail, the name label and the card root for one row; its own onClick is never
     * registered, and taps are wired on the card in onBindViewHolder instead.
     */
    public static class DataObjectHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView thumbnail_effctphoto;
        public TextView txt_effectname;
        CardView biding_cv_main;
        public DataObjectHolder(View itemView) {
            super(itemView);
            thumbnail_effctphoto= itemView.findViewById(R.id.thumbnail_effctphoto);
            txt_effectname = itemView.findViewById(R.id.txt_effectname);
            biding_cv_main=itemView.findViewById(R.id.biding_cv_main);
        }

        @Override
        public void onClick(View v) {
        }
    }

    public void setOnItemClickListener(MyClickListener myClickListener) {
        this.myClickListener = myClickListener;
    }

    public interface MyClickListener {
        public void onItemClick(int position, View v);
    }

    public AdpInstall(Context context,
                              ArrayList<InstallListModel> appList) {
        mContext = context;
        mDataset = appList;
    }

    @Override
    public DataObjectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.app_recycleview, parent, false);
        DataObjectHolder dataObjectHolder = new DataObjectHolder(view);
        return dataObjectHolder;
    }

    @Override
    public void onBindViewHolder(DataObjectHolder holder, final int position) {
        // applink is treated as a package name, so installed is true only when PackageManager
        // knows that package on this device.
        boolean installed  = appInstalledOrNot(mContext, mDataset.get(position).getapplink());
        // Apps that are already installed are hidden from the list
        if (installed) {

            // A hidden card still counts in getItemCount, so adapter positions keep matching list
            // indices.
            holder.biding_cv_main.setVisibility(View.GONE);
        }else {

            holder.biding_cv_main.setVisibility(View.VISIBLE);
        }
        try {
            holder.txt_effectname.setText( mDataset.get(position).getappname());

            // thumbnail(0.5f) shows a half-size load first while the full banner loads, and SOURCE
            // keeps the original download in the disk cache.
            Glide.with(mContext).load(mDataset.get(position).getbanner())
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE).thumbnail(0.5f).into(holder.thumbnail_effctphoto);

            // The listener captures the position from bind time and reports that index, which the
            // activity uses to index its own list.
            holder.biding_cv_main.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    myClickListener.onItemClick(position,view);
                }  });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Calling this before addItem makes a reload replace the contents rather than append to them.
     */
    public void clearItems() {
        mDataset.clear();
        notifyDataSetChanged();
    }

    /**
     * Appends every entry as given, so duplicates are kept; a single notifyDataSetChanged redraws
     * all rows.
     */
    public void addItem(ArrayList<InstallListModel> dataObj) {
        System.out.println("data : "+dataObj);
        mDataset.addAll(dataObj);
        notifyDataSetChanged();
    }

    /**
     * remove throws IndexOutOfBoundsException for an index outside 0 to size-1; notifyItemRemoved
     * animates only that row.
     */
    public void deleteItem(int index) {
        mDataset.remove(index);
        notifyItemRemoved(index);
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }
    /**
     * getPackageInfo throws NameNotFoundException when the package is absent, and that case maps
     * to false; any other exception is not caught here.
     */
    private boolean appInstalledOrNot(Context c, String uri) {
        PackageManager packageManager = c.getPackageManager();
        boolean app_installed = false;
        try {
            packageManager.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }
}
