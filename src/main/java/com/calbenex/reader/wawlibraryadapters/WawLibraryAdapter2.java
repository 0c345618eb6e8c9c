/*
 * Shows a vertical list of genre carousels, where each row has a genre heading, up to ten book
 * cards and a link to the full genre. onBindViewHolder passes each card index to populateAdapter,
 * which fills the card's text and starts a Glide thumbnail load through the holder. Tapping a card
 * calls showCaseBook, which works out a local file path for the book and opens a detail dialog;
 * that dialog's button opens the file if it exists or hands a download to MainActivity. The
 * holder's adapterPos and cardPos and the adapter's dialogBuilder field are shared state, read by
 * the Glide listener to update the open dialog's image when a thumbnail finishes loading.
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
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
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
import com.calbenex.reader.wawlibraryfragment.GenreDetailListFragment;
import com.calbenex.reader.wawlibraryfragment.WawLibraryFragment;

import java.io.File;
import java.util.ArrayList;

/**
 * Each adapter position is one Carousel, and each row holds a fixed set of ten card views.
 */
public class WawLibraryAdapter2 extends RecyclerView.Adapter<WawLibraryAdapter2.WawViewHolder> {

    public final MainActivity mainActivity;
    public final WawLibraryFragment wawLibraryFragment;
    /**
     * Holds the caller's list itself, not a copy, so the row count and contents follow whatever
     * the caller puts in it.
     */
    public final ArrayList<Carousel> carousels;
    /**
     * Built once per adapter with the activity as context, and set so a back press does not
     * dismiss it.
     */
    public ProgressDialog downloadProgress;
    /**
     * The most recently built book detail dialog, shared by every holder; setBookThumbnail's Glide
     * listener reads it to update the image while that dialog is showing.
     */
    public DialogBuilder dialogBuilder;

    public WawLibraryAdapter2(MainActivity mainActivity, WawLibraryFragment wawLibraryFragment, ArrayList<Carousel> carousels) {
        this.mainActivity = mainActivity;
        this.wawLibraryFragment = wawLibraryFragment;
        this.carousels = carousels;

        downloadProgress = new ProgressDialog(mainActivity);
        downloadProgress.setCancelable(false);
        downloadProgress.setMessage("Downloading file...");
    }

    @NonNull
    @Override
    public WawViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself; the parent is
        // passed only so the layout params are resolved.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.waw_library_recycler_layout2, parent, false);
        return new WawViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull WawViewHolder holder, int position) {
        // The row heading is the carousel's genre name.
        holder.genre.setText(carousels.get(position).getGenre());

        ArrayList<WawBook> wawBooks = carousels.get(position).getWawBooks();

        //Poppulate each card with new items
        populateAdapter(holder, wawBooks, 0, position);
        // Card indexes 0 to 9 match the ten views in each holder. A carousel with 3 books shows
        // cards 0 to 2 and hides cards 3 to 9. Books at index 10 or above are never shown in the
        // row.
        populateAdapter(holder, wawBooks, 1, position);
        populateAdapter(holder, wawBooks, 2, position);
        populateAdapter(holder, wawBooks, 3, position);
        populateAdapter(holder, wawBooks, 4, position);
        populateAdapter(holder, wawBooks, 5, position);
        populateAdapter(holder, wawBooks, 6, position);
        populateAdapter(holder, wawBooks, 7, position);
        populateAdapter(holder, wawBooks, 8, position);
        populateAdapter(holder, wawBooks, 9, position);
    }

    /**
     * Fills card pos from wawBooks[pos] when the carousel has a book at that index, and hides it
     * otherwise, so a rebound row shows no card of an earlier carousel.
     */
    public final void populateAdapter(@NonNull WawViewHolder holder, ArrayList<WawBook> wawBooks, int pos, int position) {
        //Populate the card if there is data for it

        if (wawBooks.size() > pos) {
            holder.cardViews[pos].setVisibility(View.VISIBLE);
            holder.titles[pos].setText(wawBooks.get(pos).getTitle());
            holder.authors[pos].setText(wawBooks.get(pos).getAuthor());
            // The thumbnail lookup inside setBookThumbnail relies on the size check above, so
            // get(pos) there stays in range.
            holder.setBookThumbnail(holder.imageViews[pos], position, pos);
        } else {
            // GONE rather than INVISIBLE, so hidden cards take no space in the row.
            holder.cardViews[pos].setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // One row per carousel.
        return carousels.size();
    }

    /**
     * Inner rather than static, so it reads the adapter's carousels, mainActivity and
     * dialogBuilder directly.
     */
    public class WawViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        /**
         * The four arrays run in parallel: index i in each belongs to the same card, the one whose
         * layout ids end in i+1.
         */
        public final CardView[] cardViews = new CardView[10]; //There are 10 card-views per carousel
        public final AppCompatTextView[] titles = new AppCompatTextView[10]; //Titles of corresponding cardviews
        public final AppCompatTextView[] authors = new AppCompatTextView[10]; //Authors of corresponding cardviews
        public final AppCompatImageView[] imageViews = new AppCompatImageView[10]; //Imageviews of corresponding cardviews
        public final AppCompatTextView genre, more;
        /**
         * Indexes of the last card tapped in this holder, set in showCaseBook and compared in the
         * thumbnail listener.
         */
        public int adapterPos = -1, cardPos = -1;

        public WawViewHolder(@NonNull View itemView) {
            super(itemView);

            // onClick only handles card views and the more link, so other taps on the row do
            // nothing there.
            itemView.setOnClickListener(this);

            genre = itemView.findViewById(R.id.genre);
            // The text color is chosen from the theme when the holder is created, not at bind
            // time.
            genre.setTextColor(ContextCompat.getColor(mainActivity, MainActivity.isThemeDark(mainActivity) ? android.R.color.white : android.R.color.black));
            more = itemView.findViewById(R.id.more);
            more.setTypeface(ResourcesCompat.getFont(mainActivity, R.font.roboto_medium), Typeface.BOLD);

            //Initialize arrays with all views then set click and typeface listeners for them
            cardViews[0] = itemView.findViewById(R.id.cardView1);
            // Layout ids are numbered from 1, so cardView2 goes into index 1.
            cardViews[1] = itemView.findViewById(R.id.cardView2);
            cardViews[2] = itemView.findViewById(R.id.cardView3);
            cardViews[3] = itemView.findViewById(R.id.cardView4);
            cardViews[4] = itemView.findViewById(R.id.cardView5);
            cardViews[5] = itemView.findViewById(R.id.cardView6);
            cardViews[6] = itemView.findViewById(R.id.cardView7);
            cardViews[7] = itemView.findViewById(R.id.cardView8);
            cardViews[8] = itemView.findViewById(R.id.cardView9);
            cardViews[9] = itemView.findViewById(R.id.cardView10);

            titles[0] = itemView.findViewById(R.id.title_textView1);
            titles[1] = itemView.findViewById(R.id.title_textView2);
            titles[2] = itemView.findViewById(R.id.title_textView3);
            titles[3] = itemView.findViewById(R.id.title_textView4);
            titles[4] = itemView.findViewById(R.id.title_textView5);
            titles[5] = itemView.findViewById(R.id.title_textView6);
            titles[6] = itemView.findViewById(R.id.title_textView7);
            titles[7] = itemView.findViewById(R.id.title_textView8);
            titles[8] = itemView.findViewById(R.id.title_textView9);
            titles[9] = itemView.findViewById(R.id.title_textView10);

            authors[0] = itemView.findViewById(R.id.author_textView1);
            authors[1] = itemView.findViewById(R.id.author_textView2);
            authors[2] = itemView.findViewById(R.id.author_textView3);
            authors[3] = itemView.findViewById(R.id.author_textView4);
            authors[4] = itemView.findViewById(R.id.author_textView5);
            authors[5] = itemView.findViewById(R.id.author_textView6);
            authors[6] = itemView.findViewById(R.id.author_textView7);
            authors[7] = itemView.findViewById(R.id.author_textView8);
            authors[8] = itemView.findViewById(R.id.author_textView9);
            authors[9] = itemView.findViewById(R.id.author_textView10);

            imageViews[0] = itemView.findViewById(R.id.imageView1);
            imageViews[1] = itemView.findViewById(R.id.imageView2);
            imageViews[2] = itemView.findViewById(R.id.imageView3);
            imageViews[3] = itemView.findViewById(R.id.imageView4);
            imageViews[4] = itemView.findViewById(R.id.imageView5);
            imageViews[5] = itemView.findViewById(R.id.imageView6);
            imageViews[6] = itemView.findViewById(R.id.imageView7);
            imageViews[7] = itemView.findViewById(R.id.imageView8);
            imageViews[8] = itemView.findViewById(R.id.imageView9);
            imageViews[9] = itemView.findViewById(R.id.imageView10);

            //Add common properties for every user interface component
            for(int i=0; i < cardViews.length; i++) {
                // The loop runs over all ten cards, using cardViews.length as the count for every
                // array.
                titles[i].setTypeface(mainActivity.robotoSlab, Typeface.BOLD);
                titles[i].setTextColor(ContextCompat.getColor(mainActivity, MainActivity.isThemeDark(mainActivity) ? android.R.color.white : android.R.color.black));
                authors[i].setTypeface(mainActivity.robotoSlab);
            }

            // The holder is the single listener for the more link and every card, and onClick
            // tells them apart by comparing references.
            more.setOnClickListener(this);
            cardViews[0].setOnClickListener(this);
            cardViews[1].setOnClickListener(this);
            cardViews[2].setOnClickListener(this);
            cardViews[3].setOnClickListener(this);
            cardViews[4].setOnClickListener(this);
            cardViews[5].setOnClickListener(this);
            cardViews[6].setOnClickListener(this);
            cardViews[7].setOnClickListener(this);
            cardViews[8].setOnClickListener(this);
            cardViews[9].setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

            if(v instanceof CardView) {

                // getBindingAdapterPosition gives the row's current position in this adapter, so
                // the carousel is looked up at tap time rather than from the bind call.
                if (v == cardViews[0]) showCaseBook(getBindingAdapterPosition(), 0);
                else if (v == cardViews[1]) showCaseBook(getBindingAdapterPosition(), 1);
                else if (v == cardViews[2]) showCaseBook(getBindingAdapterPosition(), 2);
                else if (v == cardViews[3]) showCaseBook(getBindingAdapterPosition(), 3);
                else if (v == cardViews[4]) showCaseBook(getBindingAdapterPosition(), 4);
                else if (v == cardViews[5]) showCaseBook(getBindingAdapterPosition(), 5);
                else if (v == cardViews[6]) showCaseBook(getBindingAdapterPosition(), 6);
                else if (v == cardViews[7]) showCaseBook(getBindingAdapterPosition(), 7);
                else if (v == cardViews[8]) showCaseBook(getBindingAdapterPosition(), 8);
                else if (v == cardViews[9]) showCaseBook(getBindingAdapterPosition(), 9);

            }
            else if(v == more) {
                //Store scroll position
                wawLibraryFragment.saveScrollPosition();

                //Dismiss current snackbar if it exists
                Snackbar snackbar = wawLibraryFragment.snackbar;
                // Clears any showing snackbar before the genre list replaces this screen.
                if(snackbar != null && snackbar.isShown()) snackbar.dismiss();

                //Show the selected genre to user
                Carousel carousel = carousels.get(getBindingAdapterPosition());
                // The genre's id and name go to GenreDetailListFragment in a Bundle whose keys are
                // read from string resources.
                int genreId = carousel.getId();
                String genre = carousel.getGenre();

                Bundle bundle = new Bundle();
                bundle.putInt(mainActivity.getString(R.string.fragment_bundle_1), genreId);
                bundle.putString(mainActivity.getString(R.string.fragment_bundle_2), genre);
                mainActivity.launchFragment(GenreDetailListFragment.getInstance(bundle), GenreDetailListFragment.TAG, true);
            }
        }

        /**
         *
         * @param adapterPos - position of the carousel
         * @param cardPos - position of the selected book
         */
        public final void showCaseBook(int adapterPos, int cardPos) {

            // Stored so that a thumbnail load finishing later can tell whether it belongs to the
            // card whose dialog is open.
            this.adapterPos = adapterPos;
            this.cardPos = cardPos;

            //Get the selected book
            WawBook wawBook = carousels.get(adapterPos).getWawBooks().get(cardPos);

            //Request for permission to save a book to external storage
            if (mainActivity.isStoragePermissionGranted(3511)) {
                // Stays null when the books directory is missing and mkdirs fails, which makes the
                // method return below without showing anything.
                File file = null;

                //Start building the book-path
                StringBuilder filePath = new StringBuilder();

                //Setup device directory for the books
                if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) filePath = new StringBuilder(Environment.getExternalStorageDirectory().toString());
                else filePath.append(mainActivity.getExternalCacheDir());
                // On API 28 and below the folder sits at the root of shared external storage, for
                // example "<storage root>/WAW Books"; on later versions it is "<app external cache
                // dir>/WAW Books".
                filePath.append("/WAW Books");

                //Build the books directory from the given filepath
                File myDir = new File(filePath.toString());

                //Check if the directory exists yet
                if(!myDir.exists()) {

                    //If the directory doesn't exist yet, create it
                    if(myDir.mkdirs()) file = getBookFile(myDir, wawBook);
                }else file = getBookFile(myDir, wawBook);

                //Show nothing if the directory could not be created
                if(file == null) return;

                //Request to preview the request item
                DialogBuilder dialogBuilder = new DialogBuilder(mainActivity, R.style.DefaultDialogTheme)
                        .setCustomView(R.layout.book_detail_dialog_layout, 0, R.id.description)
                        .setBackgroundColor(Color.parseColor(MainActivity.isThemeDark(mainActivity) ? "#171717" : "#FFFFFF"))
                        .setMessage(wawBook.getDescription())
                        .setMessageColor(MainActivity.isThemeDark(mainActivity) ? android.R.color.white : android.R.color.black);

                //Make a final copy of the file we have obtained so it becomes readily available
                File finalFile = file;

                //Setup poistive and negative buttons
                WawLibraryAdapter2.this.dialogBuilder = dialogBuilder.setPositiveButton(mainActivity.getString(!finalFile.exists() ? R.string.download : R.string.read), (dialog, which, view) -> {
                    // The detail dialog is closed before the book is opened or downloaded.
                    dialog.dismiss();

                    // The button's label was fixed when the dialog was built, but the existence
                    // check is repeated at tap time, so this branch decides whether to open or
                    // download.
                    if(finalFile.exists()) {

                        //Dismiss current snackbar if it exists
                        Snackbar snackbar = wawLibraryFragment.snackbar;
                        if(snackbar != null && snackbar.isShown()) snackbar.dismiss();

                        //file exists locally on device therefore open the file
                        Uri docUri = Uri.fromFile(finalFile);
                        mainActivity.openBook(docUri);
                    }
                    else startDownload(wawBook, finalFile, adapterPos);

                })
                        .setNegativeButton(mainActivity.getString(R.string.cancel), (dialog, which, view) -> {
                            // Cancel only closes the dialog; no file or download is touched.
                            dialog.dismiss();
                        })
                        .setActionLayoutBackground(MainActivity.isThemeDark(mainActivity) ? "#171717" : "#FFFFFF")
                        //Fill the views of the custom layout once the dialog shows
                        .setOnDialogShowListener((dialog, view) -> {

                            //Get images
                            AppCompatImageView img = dialog.findViewById(R.id.img);
                            // Copies whatever the card shows right now, which may still be the
                            // launcher placeholder; the Glide listener in setBookThumbnail swaps
                            // in the loaded thumbnail if it arrives while this dialog is showing.
                            img.setImageDrawable(imageViews[cardPos].getDrawable());

                            //New titleTextView
                           AppCompatTextView titleTextView = dialog.findViewById(R.id.title);

                           //Author
                            AppCompatTextView authorTextView = dialog.findViewById(R.id.author);

                            //Genre
                            AppCompatTextView genreTextView = dialog.findViewById(R.id.genre);

                            //Format
                            AppCompatTextView formatTextView = dialog.findViewById(R.id.format);

                            //Set content and typeface for each textview
                            titleTextView.setText(Html.fromHtml("<strong><span style=\"color: #05A898;\">TITLE: </span></strong>" + wawBook.getTitle()));
                            // The label is rendered bold in a fixed teal by Html.fromHtml, and the
                            // book value after it takes the theme color set on the next line.
                            titleTextView.setTypeface(mainActivity.robotoSlab);
                            titleTextView.setTextColor(MainActivity.isThemeDark(mainActivity) ? Color.WHITE : Color.BLACK);

                            // The same label-plus-value pattern is used for the author, genre and
                            // format views.
                            authorTextView.setText(Html.fromHtml("<strong><span style=\"color: #05A898;\">AUTHOR: </span></strong>" + wawBook.getAuthor()));
                            authorTextView.setTypeface(mainActivity.robotoSlab);
                            authorTextView.setTextColor(MainActivity.isThemeDark(mainActivity) ? Color.WHITE : Color.BLACK);

                            genreTextView.setText(Html.fromHtml("<strong><span style=\"color: #05A898;\">GENRE: </span></strong>" + wawBook.getGenre()));
                            genreTextView.setTypeface(mainActivity.robotoSlab);
                            genreTextView.setTextColor(MainActivity.isThemeDark(mainActivity) ? Color.WHITE : Color.BLACK);

                            // The format line shows the book's extension, which is also the suffix
                            // of the local file name.
                            formatTextView.setText(Html.fromHtml("<strong><span style=\"color: #05A898;\">FORMAT: </span></strong>" + wawBook.getExtension()));
                            formatTextView.setTypeface(mainActivity.robotoSlab);
                            formatTextView.setTextColor(MainActivity.isThemeDark(mainActivity) ? Color.WHITE : Color.BLACK);

                        })
                        .setOnDialogDismissListener((dialog, which) -> {
                            //Show an interstitial ad once the dialog is closed
                            MainActivity.showInterstitialAd(mainActivity);
                        })
                        .setDimension(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                        .setActionTextApperance(R.style.DialogActionText)
                        .setRoundedCorners();

                //First get height of screen
                WindowManager wm = (WindowManager) mainActivity.getSystemService(Context.WINDOW_SERVICE);
                // getSize reports the display size in pixels; size.y is the height used below.
                Display display = wm.getDefaultDisplay();
                Point size = new Point();
                display.getSize(size);
                int height = size.y;

                //Set the dimension of the above linearlayout so that it is always visible
                LinearLayout linearLayout = WawLibraryAdapter2.this.dialogBuilder.findViewById(R.id.linearLayout);
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) linearLayout.getLayoutParams();
                // The layout gets 70% of the screen height; for a display 2000 px tall, that is
                // (int) (2000 * 0.7) = 1400 px.
                layoutParams.height = (int) (height * 0.7);
                linearLayout.setLayoutParams(layoutParams);

                WawLibraryAdapter2.this.dialogBuilder.show();

                // The button backgrounds are set after show(), from BookApplication's theme flag.
                WawLibraryAdapter2.this.dialogBuilder.getButtonLayout(DialogBuilder.NEGATIVE_BUTTON).setBackgroundResource(BookApplication.isThemeDark ? R.drawable.dialog_button_dark : R.drawable.dialog_button_light);
                WawLibraryAdapter2.this.dialogBuilder.getButtonLayout(DialogBuilder.POSITIVE_BUTTON).setBackgroundResource(BookApplication.isThemeDark ? R.drawable.dialog_button_dark : R.drawable.dialog_button_light);

            }
        }

        /**
         * Builds the local path of a book as dir plus "title.extension".
         */
        private File getBookFile(File dir, WawBook wawBook) {
            //Keep the file name a single entry inside the books directory
            String name = (wawBook.getTitle() + "." + wawBook.getExtension()).replace('/', '_').replace('\\', '_');
            // A name that is exactly "." or ".." would point at the directory itself or its
            // parent, so its dots become underscores, for example ".." becomes "__".
            if (name.equals(".") || name.equals("..")) name = name.replace('.', '_');
            // With the separators replaced above, a title "A/B" with extension "epub" gives
            // "A_B.epub" directly inside dir.
            return new File(dir, name);
        }

        /**
         * Loads a book thumbnail into a card and, when the load finishes, may also pass it to the
         * open detail dialog.
         */
        public void setBookThumbnail(AppCompatImageView imageView, int adapterPosition, int cardPosition) {
            // The positions come from onBindViewHolder and populateAdapter, so this lookup matches
            // the row and card being bound.
            WawBook wawBook = carousels.get(adapterPosition).getWawBooks().get(cardPosition);

            //Get the thumbnail link then load the image using Glide
            String thumbnailLink = wawBook.getThumbnailLink();

            // Glide ties the request to the activity's lifecycle, and into(imageView) replaces any
            // earlier request on the same view, so a recycled card does not receive an older row's
            // image.
            Glide.with(mainActivity)
                    .asDrawable()
                    .load(thumbnailLink)
                    .placeholder(R.mipmap.ic_launcher)
                    .addListener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {

                            // The dialog's image is replaced only when this load is for the card
                            // last tapped in this holder. Those indexes are set in showCaseBook,
                            // and both are -1 before any tap.
                            if(WawViewHolder.this.adapterPos == adapterPosition && WawViewHolder.this.cardPos == cardPosition) {
                                // dialogBuilder here is the adapter's field, so it is null until
                                // the first card tap and then refers to the last dialog built by
                                // any holder.
                                if(dialogBuilder != null && dialogBuilder.isShowing()) {
                                    AppCompatImageView img = dialogBuilder.findViewById(R.id.img);
                                    img.setImageDrawable(resource);
                                }
                            }

                            // Returning false lets Glide go on and set the drawable into the
                            // card's image view as usual.
                            return false;
                        }

                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            // Returning false leaves the failure to Glide's normal handling for
                            // the target, where the placeholder set above applies.
                            return false;
                        }
                    })
                    .into(imageView);
        }

        /**
         * Reached from the detail dialog's positive button when the book's file does not exist at
         * tap time.
         */
        public final void startDownload(WawBook wawBook, File finalFile, int adapterPos) {
            // The book is the one the dialog shows, even if the row was rebound since, while the
            // adapterPos argument is only passed on to mainActivity.
            mainActivity.startDownload(wawBook, finalFile, adapterPos);
        }
    }

}
