/*
 * Shows a list of WawBook items as grid cells with title, author and a thumbnail loaded by Glide.
 * Tapping a cell checks storage permission and works out a target file named from the book's title
 * and extension in a "WAW Books" folder. It then opens a detail dialog whose positive button opens
 * that file if it exists, or hands the download to MainActivity. The adapter's dialogBuilder and
 * selectedPosition fields are shared by the click handler and every holder's thumbnail listener,
 * so a thumbnail that finishes loading while the dialog is open can replace the dialog's image.
 */
package com.calbenex.reader.wawlibraryadapters;

import static com.calbenex.reader.activities.MainActivity.isThemeDark;
import static com.calbenex.reader.activities.MainActivity.showInterstitialAd;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.Html;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.calbenex.reader.R;
import com.calbenex.reader.activities.MainActivity;
import com.calbenex.reader.app.BookApplication;
import com.calbenex.reader.models.WawBook;
import com.calbenex.reader.utils.DialogBuilder;
import com.calbenex.reader.utils.RecyclerViewFastScroller;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Serves as the fast scroller's bubble text source as well as the RecyclerView adapter.
 */
public class GenreDetailListAdapter extends RecyclerView.Adapter<GenreDetailListAdapter.WawViewHolder> implements RecyclerViewFastScroller.BubbleTextGetter {

    /**
     * Held by reference; item count and binding read it directly, so the RecyclerView only
     * reflects changes to it after the adapter is notified.
     */
    public final ArrayList<WawBook> list;
    public final MainActivity mainActivity;
    /**
     * Built non-cancelable with a fixed message, so the back key cannot dismiss it while shown.
     */
    public ProgressDialog downloadProgress;
    /**
     * The most recently opened detail dialog, replaced on every cell tap; thumbnail listeners read
     * it to push late-loading images into the open dialog.
     */
    public DialogBuilder dialogBuilder;
    /**
     * Adapter position of the book in the open dialog, set when the dialog is shown; it starts at
     * 0 before any dialog has been shown.
     */
    public int selectedPosition;


    public GenreDetailListAdapter(MainActivity mainActivity, ArrayList<WawBook> list) {
        this.mainActivity = mainActivity;
        this.list = list;
        downloadProgress = new ProgressDialog(mainActivity);
        downloadProgress.setCancelable(false);
        downloadProgress.setMessage("Downloading file...");
    }

    @NonNull
    @Override
    public WawViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the cell itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.waw_genre_detail_recycler_grid_layout, parent, false);
        return new WawViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull WawViewHolder holder, int position) {
        holder.title.setText(list.get(position).getTitle());
        holder.author.setText(list.get(position).getAuthor());
        // Any thumbnail exception is caught so the row still shows its title and author.
        try {
            holder.setBookThumbnail(holder.imageView, position);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public String getTextToShowInBubble(int pos) {
        // Returning null gives the fast scroller no bubble text for any position.
        return null;
    }

    /**
     * Styling is applied once when the holder is created, so the title colour reflects the theme
     * at creation time, not at each bind.
     */
    public class WawViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public final AppCompatTextView title;
        public final AppCompatTextView author;
        public final AppCompatImageView imageView;

        public WawViewHolder(@NonNull View itemView) {
            super(itemView);
            // The whole cell is the click target.
            itemView.setOnClickListener(this);
            title = itemView.findViewById(R.id.textView1);
            title.setTypeface(mainActivity.robotoSlab, Typeface.BOLD);
            title.setTextColor(ContextCompat.getColor(mainActivity, isThemeDark(mainActivity) ? android.R.color.white : android.R.color.black));
            author = itemView.findViewById(R.id.textView2);
            author.setTypeface(mainActivity.robotoSlab);
            imageView = itemView.findViewById(R.id.imageView);
        }

        @Override
        public void onClick(View v) {
            // Uses the holder's current position, so the tapped book matches the row as it is now
            // bound.
            WawBook book = list.get(getBindingAdapterPosition());
            // When permission is not granted, the tap does nothing further here.
            if (mainActivity.isStoragePermissionGranted(3511)) {
                // On API 28 and below the folder is on the external storage root; above that it is
                // in the app's external cache dir. The File is concatenated as a string, e.g.
                // "/storage/emulated/0" + "/WAW Books".
                File dir = new File((Build.VERSION.SDK_INT <= Build.VERSION_CODES.P ? Environment.getExternalStorageDirectory() : mainActivity.getExternalCacheDir()) + "/WAW Books");
                File f = null;
                // f stays null only when the folder is missing and mkdirs fails.
                if (!dir.exists()) {
                    if (dir.mkdirs()) {
                        // A title "Emma" with extension "epub" gives "Emma.epub" inside dir.
                        f = new File(dir, book.getTitle() + "." + book.getExtension());
                    }
                } else {
                    f = new File(dir, book.getTitle() + "." + book.getExtension());
                }

                // Titles come from the book data and may contain path separators, so the target
                // file must stay under dir before anything is shown or downloaded. If dir could not
                // be made, f is null and nothing is shown either.
                if (f == null || !isInsideDir(dir, f)) {
                    return;
                }

                // An effectively final copy so the button lambda can capture it.
                final File finalF = f;

                dialogBuilder = new DialogBuilder(mainActivity, R.style.DefaultDialogTheme)
                        .setCustomView(R.layout.book_detail_dialog_layout, 0, R.id.description)
                        .setBackgroundColor(Color.parseColor(isThemeDark(mainActivity) ? "#171717" : "#FFFFFF"))
                        .setMessage(book.getDescription())
                        .setMessageColor(isThemeDark(mainActivity) ? android.R.color.white : android.R.color.black)
                        .setPositiveButton(!finalF.exists() ? mainActivity.getString(R.string.download) : mainActivity.getString(R.string.read), (dialog, which, view) -> {
                            dialog.dismiss();
                            if (finalF.exists()) {
                                Uri uri = Uri.fromFile(finalF);
                                mainActivity.openBook(uri);
                            } else {
                                // Passes the holder's position at the moment of the press.
                                startDownload(book, finalF, getBindingAdapterPosition());
                            }

                        })
                        .setActionLayoutBackground(isThemeDark(mainActivity) ? "#171717" : "#FFFFFF")
                        .setNegativeButton(mainActivity.getString(R.string.cancel), (dialog, which, view) -> dialog.dismiss())
                        .setOnDialogShowListener((dialog, view) -> {
                            // Recording the position here lets setBookThumbnail's listener
                            // recognise which row's image belongs in this dialog.
                            selectedPosition = getBindingAdapterPosition();
                            ((AppCompatImageView) dialog.findViewById(R.id.img)).setImageDrawable(imageView.getDrawable());
                            TextView txtTitle = dialog.findViewById(R.id.title);
                            TextView txtAuthor = dialog.findViewById(R.id.author);
                            TextView txtGenre = dialog.findViewById(R.id.genre);
                            TextView txtFormat = dialog.findViewById(R.id.format);
                            // Each field gets a bold coloured label prefix rendered through
                            // Html.fromHtml, followed by the value from the current list item.
                            txtTitle.setText(Html.fromHtml("<strong><span style=\"color: #05A898;\">TITLE: </span></strong>" + list.get(getBindingAdapterPosition()).getTitle()));
                            txtTitle.setTypeface(mainActivity.robotoSlab);
                            txtTitle.setTextColor(isThemeDark(mainActivity) ? Color.WHITE : Color.BLACK);
                            txtAuthor.setText(Html.fromHtml("<strong><span style=\"color: #05A898;\">AUTHOR: </span></strong>" + list.get(getBindingAdapterPosition()).getAuthor()));
                            txtAuthor.setTypeface(mainActivity.robotoSlab);
                            txtAuthor.setTextColor(isThemeDark(mainActivity) ? Color.WHITE : Color.BLACK);
                            txtGenre.setText(Html.fromHtml("<strong><span style=\"color: #05A898;\">GENRE: </span></strong>" + list.get(getBindingAdapterPosition()).getGenre()));
                            txtGenre.setTypeface(mainActivity.robotoSlab);
                            txtGenre.setTextColor(isThemeDark(mainActivity) ? Color.WHITE : Color.BLACK);
                            txtFormat.setText(Html.fromHtml("<strong><span style=\"color: #05A898;\">FORMAT: </span></strong>" + list.get(getBindingAdapterPosition()).getExtension()));
                            txtFormat.setTypeface(mainActivity.robotoSlab);
                            txtFormat.setTextColor(isThemeDark(mainActivity) ? Color.WHITE : Color.BLACK);


                        })
                        .setOnDialogDismissListener((dialog, view) -> showInterstitialAd(mainActivity))
                        .setDimension(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
                        .setActionTextApperance(R.style.DialogActionText)
                        .setRoundedCorners();


                Display display = ((WindowManager) mainActivity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
                Point point = new Point();
                // Screen size in pixels; only the height is used.
                display.getSize(point);

                int height = point.y;

                // Dialog content takes 70% of the screen height
                LinearLayout layout = dialogBuilder.findViewById(R.id.linearLayout);
                // The cast requires the layout's parent in the dialog view to be a FrameLayout.
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) layout.getLayoutParams();
                // A 2000 px tall screen gives 1400 px.
                params.height = (int) (height * 0.7);
                layout.setLayoutParams(params);
                dialogBuilder.show();
                // Button backgrounds are set after show() and use the application-wide
                // BookApplication.isThemeDark flag rather than isThemeDark(mainActivity).
                dialogBuilder.getButtonLayout(DialogBuilder.NEGATIVE_BUTTON).setBackgroundResource(
                        BookApplication.isThemeDark ? R.drawable.dialog_button_dark : R.drawable.dialog_button_light
                );
                dialogBuilder.getButtonLayout(DialogBuilder.POSITIVE_BUTTON).setBackgroundResource(
                        BookApplication.isThemeDark ? R.drawable.dialog_button_dark : R.drawable.dialog_button_light
                );
            }

        }

        /**
         * Delegates the download to MainActivity with the file and position captured at press
         * time.
         */
        public final void startDownload(WawBook book, final File finalF, int pos) {
            // The book is the one the dialog shows, even if the row was rebound since.
            mainActivity.startDownload(book, finalF, pos);
        }

        /**
         * Canonical paths resolve ".." and symlinks before comparing. Appending the separator
         * stops a sibling such as "WAW Books2" from matching. E.g. "WAW Books/../a.pdf" resolves
         * outside the folder and returns false. An IOException is treated as outside.
         */
        private boolean isInsideDir(File dir, File file) {
            try {
                String base = dir.getCanonicalPath() + File.separator;
                return file.getCanonicalPath().startsWith(base);
            } catch (IOException e) {
                return false;
            }
        }


        /**
         * position is the bound position, used only to match selectedPosition; the image URL comes
         * from the holder's current binding position.
         */
        public void setBookThumbnail(AppCompatImageView imageView, final int position) {

            Glide.with(mainActivity)
                    .asDrawable()
                    .load(list.get(getBindingAdapterPosition()).getThumbnailLink())
                    .placeholder(R.mipmap.ic_launcher)
                    .addListener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            // Returning false lets Glide handle the failure itself.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            // The open dialog is updated only when it shows this row's book.
                            if (position == selectedPosition && dialogBuilder != null && dialogBuilder.isShowing()) {
                                ((AppCompatImageView) dialogBuilder.findViewById(R.id.img)).setImageDrawable(resource);
                            }
                            // Returning false lets Glide still set the image into the cell's
                            // imageView.
                            return false;
                        }
                    })
                    .into(imageView);
        }
    }
}
