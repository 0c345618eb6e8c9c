/*
 * Shows the featured books of the first carousel as a RecyclerView list, and on a tap opens a
 * detail dialog from which the book is read or downloaded. onBindViewHolder fills each row's text
 * and loads its thumbnail with Glide, while getItemCount caps the rows at the first carousel's
 * featured count. A tap calls showCaseBook, which checks storage permission, resolves a file under
 * a "WAW Books" folder and builds the dialog at 70% of screen height. The dialog's positive button
 * opens the file if it exists, or hands the download to the activity. The holder's adapterPos and
 * the shared dialogBuilder let a thumbnail that finishes loading late update the open dialog.
 */
package com.calbenex.reader.wawlibraryadapters;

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
import com.google.android.material.snackbar.Snackbar;
import com.calbenex.reader.R;
import com.calbenex.reader.activities.MainActivity;
import com.calbenex.reader.app.BookApplication;
import com.calbenex.reader.models.Carousel;
import com.calbenex.reader.models.WawBook;
import com.calbenex.reader.utils.DialogBuilder;
import com.calbenex.reader.wawlibraryfragment.WawLibraryFragment;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Only the first element of carousels is ever read; any further carousels are ignored by this
 * adapter.
 */
public class WawLibraryAdapter1 extends RecyclerView.Adapter<WawLibraryAdapter1.WawViewHolder> {
    public final MainActivity mainActivity;
    public final WawLibraryFragment wawLibraryFragment;
    public final ArrayList<Carousel> carousels;

    /**
     * Shared by all holders and replaced on every successful showCaseBook, so it always refers to
     * the most recently built dialog; it stays null until then, which the thumbnail listener
     * checks.
     */
    public DialogBuilder dialogBuilder;


    public ProgressDialog downloadProgress;

    public WawLibraryAdapter1(MainActivity mainActivity, WawLibraryFragment wawLibraryFragment, ArrayList<Carousel> carousels) {
        this.mainActivity = mainActivity;
        this.wawLibraryFragment = wawLibraryFragment;
        this.carousels = carousels;
        // Built once per adapter and made non-cancelable, so the user cannot dismiss it by tapping
        // outside or pressing back.
        this.downloadProgress = new ProgressDialog(mainActivity);
        this.downloadProgress.setCancelable(false);
        this.downloadProgress.setMessage("Downloading file...");
    }

    @NonNull
    @Override
    public WawViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.waw_library_recycler_layout1, parent, false);
        return new WawViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull WawViewHolder holder, int position) {
        // Rebinding row 0, for example when scrolling back to the top, refreshes the fragment's
        // featured header with the first carousel's genre.
        if (position == 0)
            wawLibraryFragment.setFeaturedText(this.carousels.get(0).getGenre());
        // position indexes the first carousel's book list directly, which stays in range because
        // getItemCount never exceeds that list's size.
        ArrayList<WawBook> wawBooks = carousels.get(0).getWawBooks();
        holder.title.setText(wawBooks.get(position).getTitle());
        holder.author.setText(wawBooks.get(position).getAuthor());
        holder.description.setText(wawBooks.get(position).getDescription());
        holder.setBookThumbnail(holder.imageView, position, wawBooks.get(position).getThumbnailLink());
    }

    @Override
    public int getItemCount() {
        // With no carousels this returns 0, so onBindViewHolder never calls get(0) on an empty
        // list.
        int itemCount = this.carousels.size();
        if (itemCount > 0) {
            Carousel carousel = this.carousels.get(0);
            itemCount = carousel.getWawBooks().size();
            int featuredCount = carousel.getFeaturedCount();
            // For example, 12 books with a featured count of 5 gives 5 rows, and a featured count
            // of 20 gives 12.
            itemCount = Math.min(featuredCount, itemCount);
        }
        return itemCount;
    }

    public class WawViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public final AppCompatTextView title;
        public final AppCompatTextView author;
        public final AppCompatTextView description;

        public final AppCompatImageView imageView;
        /**
         * -1 until showCaseBook runs; afterwards it records the position whose dialog this holder
         * opened, which is compared in onResourceReady.
         */
        public int adapterPos = -1;

        public WawViewHolder(View itemView) {
            super(itemView);

            itemView.setOnClickListener(this);
            title = itemView.findViewById(R.id.title_textView1);
            // Font and colours are fixed when the holder is created, so a reused holder keeps the
            // theme that was active then.
            title.setTypeface(mainActivity.robotoSlab, Typeface.BOLD);
            title.setTextColor(ContextCompat.getColor(mainActivity,
                    MainActivity.isThemeDark(mainActivity) ? android.R.color.white : android.R.color.black));
            author = itemView.findViewById(R.id.author_textView1);
            author.setTypeface(mainActivity.robotoSlab);
            description = itemView.findViewById(R.id.description_textView1);
            description.setTypeface(mainActivity.robotoSlab);
            description.setTextColor(ContextCompat.getColor(mainActivity,
                    MainActivity.isThemeDark(mainActivity) ? android.R.color.white : android.R.color.black));

            imageView = itemView.findViewById(R.id.imageView1);
        }

        @Override
        public void onClick(View v) {
            // Uses the position at click time rather than at construction, because holders are
            // reused for different rows.
            showCaseBook(getBindingAdapterPosition());
        }

        public final void showCaseBook(int adapterPos) {
            this.adapterPos = adapterPos;
            // The book is captured here, and the dialog callbacks below keep using it even if the
            // row is rebound later.
            WawBook book = carousels.get(0).getWawBooks().get(adapterPos);
            // If this returns false, nothing else happens on this tap and no dialog is built.
            if (mainActivity.isStoragePermissionGranted(3511)) {
                // On API 28 and below the folder goes under the shared external storage root; on
                // newer versions it goes under the app's external cache directory.
                File bookDir = Build.VERSION.SDK_INT <= Build.VERSION_CODES.P ?
                        Environment.getExternalStorageDirectory() : mainActivity.getExternalCacheDir();
                File bookFile;
                File dir = new File(bookDir + "/WAW Books");

                // If the folder cannot be created, bookFile stays null and the tap ends silently
                // at the check below.
                if (!dir.exists()) {
                    if (dir.mkdirs()) {
                        bookFile = resolveBookFile(dir, book);
                    } else {
                        bookFile = null;
                    }
                } else {
                    bookFile = resolveBookFile(dir, book);
                }
                if (bookFile == null)
                    return;
                // The positive label is chosen once, at build time, from whether the file exists.
                // Any dismissal, including after Read or Download, triggers the activity's
                // interstitial ad through the dismiss listener.
                dialogBuilder = new DialogBuilder(mainActivity, R.style.DefaultDialogTheme)
                        .setCustomView(R.layout.book_detail_dialog_layout, 0, R.id.description)
                        .setBackgroundColor(Color.parseColor(MainActivity.isThemeDark(mainActivity) ? "#171717" : "#FFFFFF"))
                        .setMessage(book.getDescription()).setMessageColor(
                                MainActivity.isThemeDark(mainActivity) ? android.R.color.white : android.R.color.black)
                        .setPositiveButton(mainActivity.getString(!bookFile.exists() ? R.string.download : R.string.read),
                                (dialog, which, view) -> {
                                    dialog.dismiss();
                                    // Existence is checked again at click time, so the action
                                    // follows the file's state at click time rather than the
                                    // label.
                                    if (bookFile.exists()) {
                                        // An open snackbar on the fragment is dismissed first so
                                        // it does not stay over the reader.
                                        Snackbar snackbar = wawLibraryFragment.snackbar;
                                        if (snackbar != null && snackbar.isShown())
                                            snackbar.dismiss();
                                        Uri uri = Uri.fromFile(bookFile);
                                        mainActivity.openBook(uri);
                                    } else
                                        startDownload(book, bookFile, adapterPos);
                                })
                        .setNegativeButton(mainActivity.getString(R.string.cancel), (dialog, which, view) -> dialog.dismiss())
                        .setActionLayoutBackground(MainActivity.isThemeDark(mainActivity) ? "#171717" : "#FFFFFF")
                        .setOnDialogShowListener((dialog, view) -> {
                            // Copies the row's current drawable, which may still be the
                            // placeholder; onResourceReady replaces it later if the load completes
                            // while the dialog is open.
                            AppCompatImageView img = dialog.findViewById(R.id.img);
                            img.setImageDrawable(imageView.getDrawable());
                            TextView title = dialog.findViewById(R.id.title);
                            TextView author = dialog.findViewById(R.id.author);
                            TextView genre = dialog.findViewById(R.id.genre);
                            TextView format = dialog.findViewById(R.id.format);
                            // Html.fromHtml renders the label prefix bold in the given colour,
                            // followed by the plain book value; the same pattern repeats for
                            // author, genre and format.
                            title.setText(Html.fromHtml("<strong><span style=\"color: #05A898;\">TITLE: </span></strong>" + book.getTitle()));
                            title.setTypeface(mainActivity.robotoSlab);
                            title.setTextColor(MainActivity.isThemeDark(mainActivity) ? Color.WHITE : Color.BLACK);
                            author.setText(Html.fromHtml("<strong><span style=\"color: #05A898;\">AUTHOR: </span></strong>" + book.getAuthor()));
                            author.setTypeface(mainActivity.robotoSlab);
                            author.setTextColor(MainActivity.isThemeDark(mainActivity) ? Color.WHITE : Color.BLACK);
                            genre.setText(Html.fromHtml("<strong><span style=\"color: #05A898;\">GENRE: </span></strong>" + book.getGenre()));
                            genre.setTypeface(mainActivity.robotoSlab);
                            genre.setTextColor(MainActivity.isThemeDark(mainActivity) ? Color.WHITE : Color.BLACK);
                            format.setText(Html.fromHtml("<strong><span style=\"color: #05A898;\">FORMAT: </span></strong>" + book.getExtension()));
                            format.setTypeface(mainActivity.robotoSlab);
                            format.setTextColor(MainActivity.isThemeDark(mainActivity) ? Color.WHITE : Color.BLACK);
                        }).setOnDialogDismissListener((dialog, view) -> MainActivity.showInterstitialAd(mainActivity))
                        .setDimension(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                        .setActionTextApperance(R.style.DialogActionText).setRoundedCorners();

                // Example: on a screen 2000 px tall, the dialog's linearLayout gets a height of
                // 1400 px, set before show().
                Display display = ((WindowManager)mainActivity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
                Point screenSize = new Point();
                display.getSize(screenSize); // Get the size of the screen
                double percent = 0.7; // 70%
                double vScreen = screenSize.y * percent;

                LinearLayout linearLayout = dialogBuilder.findViewById(R.id.linearLayout);
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) linearLayout.getLayoutParams();
                params.height = (int) vScreen;
                linearLayout.setLayoutParams(params);

                dialogBuilder.show();
                // Both button backgrounds follow the application-wide BookApplication.isThemeDark
                // flag, while the rest of the dialog reads MainActivity.isThemeDark(mainActivity).
                dialogBuilder.getButtonLayout(DialogBuilder.NEGATIVE_BUTTON).setBackgroundResource(
                        BookApplication.isThemeDark ? R.drawable.dialog_button_dark : R.drawable.dialog_button_light);
                dialogBuilder.getButtonLayout(DialogBuilder.POSITIVE_BUTTON).setBackgroundResource(
                        BookApplication.isThemeDark ? R.drawable.dialog_button_dark : R.drawable.dialog_button_light);
            }
        }

        /**
         * Builds "title.extension" inside dir and accepts it only if its canonical path still
         * starts with dir's canonical path plus a separator. For example, a title of "../x"
         * resolves outside the folder and yields null, as does any IOException.
         */
        private File resolveBookFile(File dir, WawBook book) {
            File file = new File(dir, book.getTitle() + "." + book.getExtension());
            try {
                String dirPath = dir.getCanonicalPath() + File.separator;
                if (file.getCanonicalPath().startsWith(dirPath))
                    return file;
            } catch (IOException ignored) {
            }
            return null;
        }

        public void setBookThumbnail(AppCompatImageView iv, int position, String thumbnailUrl) {
            // Loads the URL into the row's image view with the launcher icon as placeholder; the
            // listener only observes the load.
            Glide.with(mainActivity).asDrawable().load(thumbnailUrl).placeholder(R.mipmap.ic_launcher).addListener(
                            new RequestListener<Drawable>() {
                                @Override
                                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                    // Returning false leaves failure handling to Glide.
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                                                               DataSource dataSource, boolean isFirstResource) {
                                    // adapterPos is set only by showCaseBook and is -1 before it.
                                    // The open detail dialog's image is updated only when it was
                                    // opened from this same position.
                                    if (WawViewHolder.this.adapterPos == position && dialogBuilder != null && dialogBuilder.isShowing()) {
                                        AppCompatImageView img = dialogBuilder.findViewById(R.id.img);
                                        img.setImageDrawable(resource);
                                    }
                                    // Returning false lets Glide still set the drawable on the
                                    // row's image view itself.
                                    return false;
                                }
                            }).into(iv);
        }

        public final void startDownload(WawBook book, File bookFile, int position) {
            // The book is the one the dialog shows, even if the row was rebound since, while
            // position is passed through to the activity unchanged.
            mainActivity.startDownload(book, bookFile, position);
        }
    }
}
