/*
 * Loads house ads from a Firebase Realtime Database node, fetches their images from Firebase
 * Storage, and displays the current one full screen in this same Activity class. A loader made
 * with HouseAd(Context) needs setServerReferences before loadAd, which counts the node's ad-shaped
 * children, queues each added child as a HouseAdConfig sorted by order, and makes the queue head
 * current once its images arrive. State is static because show() starts a new instance through an
 * Intent, and that instance reads the static bundle, bitmaps and flags. Closing the ad starts
 * loading the next queued entry.
 */
package com.calbenex.reader.models;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;

import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.storage.StorageReference;
import com.calbenex.reader.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;

public class HouseAd extends Activity {

    /**
     * Queue of fetched configs in ascending order; index 0 is the entry being loaded or next to
     * load, and getAppIcon removes it once its icon download finishes, whether it succeeded or
     * failed.
     */
    public static final ArrayList<HouseAdConfig> houseAds = new ArrayList<>();

    /**
     * The config currently ready for display; only updateConfiguration assigns it.
     */
    public static HouseAdConfig houseAdConfig;
    public static DatabaseReference databaseReference;
    public static StorageReference storageReference;

    /**
     * Filled by updateConfiguration and read directly by configureAd and actionPlayStore in the
     * displayed instance.
     */
    public static final Bundle bundle = new Bundle();
    /**
     * Keyed by view id, or by 1 and 2 as placeholders resolved in setupAdUI; as a TreeMap it is
     * iterated in ascending key order.
     */
    public static final Map<Integer, Font> typefaceMap = new TreeMap<>();

    /**
     * isAdLoaded marks a config as ready, isAdShown marks the current config as already displayed,
     * and isAdShowing marks the ad screen as open until onBackPressed clears it.
     */
    public static boolean isAdLoaded, isAdShown, isAdShowing;
    /**
     * When false, back presses and onPause do not dismiss the ad; updateConfiguration copies it
     * from the config and onClickView sets it back to true.
     */
    public static boolean isCancelable = true;

    public static HouseAdListener houseAdListener;

    /**
     * Decoded images shared with the displayed instance; both formats use iconBitmap, and only
     * format 1 uses featureBitmap.
     */
    public static Bitmap iconBitmap, featureBitmap;
    public static Context applicationContext;

    /**
     * Counts the node's children that have children of their own; the child listener compares its
     * running count against this total to know when the first batch is complete.
     */
    public int adCount = 0;
    /**
     * The child listener is attached only if at least one ad-shaped child exists, so an empty node
     * loads nothing and notifies no listener.
     */
    public final ValueEventListener valueEventListener = new ValueEventListener() {
        @Override
        public void onDataChange(DataSnapshot dataSnapshot) {
            for (DataSnapshot ds : dataSnapshot.getChildren()) {
                if (ds.hasChildren()) {
                    adCount++;
                }
            }
            if (adCount > 0) {
                databaseReference.addChildEventListener(childEventListener);
            }
        }

        @Override
        public void onCancelled(DatabaseError databaseError) {
            // A cancelled count query is reported, and the child listener is never attached.
            if (houseAdListener != null) {
                houseAdListener.onAdFailed(databaseError.getMessage());
            }
        }
    };

    public int childEventCount = 0;
    public final ArrayList<HouseAdConfig> tempAds = new ArrayList<>();
    public boolean isNextLoadStarted;
    /**
     * Firebase calls onChildAdded once for each existing child after attaching, and again for each
     * child added later. Arrivals wait in tempAds until childEventCount reaches adCount, then the
     * whole batch is sorted and moved to houseAds. While houseAds is non-empty, a later arrival is
     * appended at once.
     */
    public final ChildEventListener childEventListener = new ChildEventListener() {
        @Override
        public void onChildAdded(DataSnapshot dataSnapshot, String s) {
            if (dataSnapshot.hasChildren()) {
                // Counted before deserializing, so a child that fails to parse still counts toward
                // adCount and the batch can still complete.
                childEventCount++;
                try {
                    HouseAdConfig houseAdConfig = dataSnapshot.getValue(HouseAdConfig.class);
                    tempAds.add(houseAdConfig);
                } catch (Exception e) {
                    if (houseAdListener != null) {
                        // The failure is reported, but the remaining children are still processed.
                        houseAdListener.onAdFailed("Failed to deserialize DataSnapshot value");
                    }
                }
                if (childEventCount == adCount || houseAds.size() > 0) {
                    // Ascending by order, e.g. orders 3, 1, 2 become 1, 2, 3.
                    Collections.sort(tempAds, (lhs, rhs) -> lhs.getOrder() - rhs.getOrder());
                    houseAds.addAll(tempAds);
                    tempAds.clear();
                    if (houseAds.size() > 0) {
                        HouseAdConfig houseAdConfig = houseAds.get(0);
                        if (houseAdConfig.isActive()) {
                            // With no current config, fetching the head's images begins; the
                            // listener hears onAdLoaded only after they arrive.
                            if (HouseAd.houseAdConfig == null) {
                                setConfiguration(houseAdConfig);
                            } else {
                                // HouseAdConfig does not override equals, so this compares
                                // identity; the head replaces the current config only while no ad
                                // is on screen.
                                if (!HouseAd.houseAdConfig.equals(houseAdConfig) && !isAdShowing()) {
                                    adjustConfiguration(houseAdConfig);
                                }
                            }
                        } else {
                            // An inactive head is dropped, and isNextLoadStarted is cleared first
                            // so loadNextAd's guard does not block it. isAdLoaded is then cleared,
                            // so isAdLoaded() reports false until updateConfiguration runs for the
                            // next entry.
                            houseAds.remove(0);
                            isNextLoadStarted = false;
                            loadNextAd();
                            isAdLoaded = false;
                        }
                    }
                }
            }
        }

        // Changes, removals and moves of entries are ignored; only additions feed the queue.
        @Override
        public void onChildChanged(DataSnapshot dataSnapshot, String s) {

        }

        @Override
        public void onChildRemoved(DataSnapshot dataSnapshot) {

        }

        @Override
        public void onChildMoved(DataSnapshot dataSnapshot, String s) {

        }

        @Override
        public void onCancelled(DatabaseError databaseError) {
            if (houseAdListener != null) {
                houseAdListener.onAdFailed("ChildEvent Error\n" + databaseError.getMessage());
            }
        }
    };

    /**
     * Stores the context that show() uses to start the ad screen and that showMessage uses for
     * toasts; build the loader with this constructor before calling either.
     */
    public HouseAd( Context context) {
        HouseAd.applicationContext = context;
    }

    /**
     * Used when show() launches this class as an Activity; that instance works from the static
     * fields the loader filled.
     */
    public HouseAd() {
    }

    public void setServerReferences(DatabaseReference databaseReference, StorageReference storageReference) {
        HouseAd.databaseReference = databaseReference;
        HouseAd.storageReference = storageReference;
    }

    /**
     * Both references must be set first; otherwise only a toast appears and no listener is
     * notified.
     */
    public void loadAd() {
        if (databaseReference == null || storageReference == null) {
            showMessage("You need to setServerReference on HouseAd first");
        } else {
            databaseReference.addListenerForSingleValueEvent(valueEventListener);
        }
    }

    /**
     * Loading a config starts with its icon; getAppIcon goes on to the feature image for format 1.
     */
    public final void setConfiguration(HouseAdConfig houseAdConfig) {
        getAppIcon(houseAdConfig);
    }

    /**
     * The caller has already checked that the configs differ, so isAdShown becomes true exactly
     * when both share an instanceId. That case only clears the flag and keeps the current config.
     * Otherwise the listener hears onAdLoaded before the new config replaces the old one.
     */
    public final void adjustConfiguration(HouseAdConfig houseAdConfig) {
        isAdShown = !HouseAd.houseAdConfig.equals(houseAdConfig) && HouseAd.houseAdConfig.getInstanceId().equals(houseAdConfig.getInstanceId());
        if (isAdShown) {
            isAdShown = false;
        } else {
            if (houseAdListener != null) {
                houseAdListener.onAdLoaded();
            }
            updateConfiguration(houseAdConfig);
        }
    }

    /**
     * Makes a config current: it clears the next-load guard, sets isAdLoaded from the config's
     * active flag, and copies its fields into the bundle under the keys setupAdUI reads. The
     * format value decides which layout child configureAd shows.
     */
    public final void updateConfiguration(HouseAdConfig houseAdConfig) {
        HouseAd.houseAdConfig = houseAdConfig;
        isNextLoadStarted = false;
        isAdLoaded = houseAdConfig.isActive();
        isCancelable = houseAdConfig.isCancelable();

        bundle.putInt("ad_format", houseAdConfig.getFormat());
        bundle.putString("ad_title", houseAdConfig.getTitle());
        bundle.putString("ad_message", houseAdConfig.getMessage());
        bundle.putString("ad_long_title", houseAdConfig.getLongTitle());
        bundle.putString("ad_link", houseAdConfig.getLink());
        bundle.putString("app_stars", houseAdConfig.getStar());
        bundle.putString("app_rating", houseAdConfig.getRating());
        bundle.putString("app_downloads", houseAdConfig.getDownloads());
        bundle.putString("app_developer", houseAdConfig.getDeveloper());
        bundle.putString("feature_image", houseAdConfig.getFeatureImage());
        bundle.putInt("transition_delay", houseAdConfig.getTransitionDelay());
    }

    /**
     * Downloads the icon, capped at 512 * 1024 = 524,288 bytes. Format 0 is ready once the icon
     * decodes, while format 1 also needs the feature image. Any other format decodes the icon but
     * is neither made current nor announced.
     */
    public final void getAppIcon(HouseAdConfig houseAdConfig) {
        storageReference.child(houseAdConfig.getIconName())
                .getBytes(512 * 1024)
                .addOnSuccessListener(bytes -> {
                    iconBitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);

                    if (houseAdConfig.getFormat() == 0) {
                        updateConfiguration(houseAdConfig);
                        if (houseAdListener != null) {
                            houseAdListener.onAdLoaded();
                        }
                    } else if (houseAdConfig.getFormat() == 1) {
                        getFeatureImage(houseAdConfig);
                    }
                })
                .addOnFailureListener(exception -> {
                    Log.i("APP_ICON", exception.getMessage());
                    if (houseAdListener != null) {
                        houseAdListener.onAdFailed("Failed to get icon image\n\n" + exception.getMessage());
                    }
                })
                .addOnCompleteListener(task -> {
                    // Removes the queue head whether the download succeeded or failed.
                    houseAds.remove(0);
                });
    }

    /**
     * Uses the featureImage value as the storage path, capped at 1024 * 1024 = 1,048,576 bytes; on
     * failure the config is not made current, so isAdLoaded() is left as it was.
     */
    public final void getFeatureImage(HouseAdConfig houseAdConfig) {
        storageReference.child(houseAdConfig.getFeatureImage())
                .getBytes(1024 * 1024)
                .addOnSuccessListener(bytes -> {
                    featureBitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                    updateConfiguration(houseAdConfig);
                    if (houseAdListener != null) {
                        houseAdListener.onAdLoaded();
                    }
                })
                .addOnFailureListener(exception -> {
                    if (houseAdListener != null) {
                        houseAdListener.onAdFailed("Failed to get feature image\n\n" + exception.getMessage());
                    }
                });
    }

    /**
     * id is a view resource id, or 1 for the message and 2 for the play label; a repeated id
     * replaces the earlier font.
     */
    public void setViewFont(int id, Font font) {
        typefaceMap.put(id, font);
    }

    /**
     * All three must hold: a current config, its active flag, and the isAdLoaded flag, which
     * onBackPressed and an invalid format clear.
     */
    public boolean isAdLoaded() {
        return houseAdConfig != null && houseAdConfig.isActive() && isAdLoaded;
    }

    public boolean isAdShown() {
        return isAdShown;
    }

    public boolean isAdShowing() {
        return isAdShowing;
    }

    /**
     * Shows at most once per loaded config, since isAdShown blocks repeats until loadNextAd resets
     * it. The bundle is put into the Intent, but the new instance reads the static bundle itself.
     */
    public void show() {
        if (!isAdShown && isAdLoaded()) {
            Intent intent = new Intent(applicationContext, HouseAd.class);
            intent.putExtra("bundle_extra", bundle);
            applicationContext.startActivity(intent);
            if (houseAdListener != null) {
                houseAdListener.onAdOpened();
            }
            isAdShown = true;
            isAdShowing = true;
        }
    }

    /**
     * The guard lets only one load start until updateConfiguration or an inactive head clears it;
     * with an empty queue it stays set. Inactive heads are dropped recursively, e.g. a queue of
     * [inactive, inactive, active] loses two entries and then loads the third.
     */
    public final void loadNextAd() {
        if (!isNextLoadStarted) {
            isNextLoadStarted = true;
            if (houseAds.size() > 0) {
                isAdShown = false;
                HouseAdConfig houseAdConfig = houseAds.get(0);
                if (houseAdConfig.isActive()) {
                    setConfiguration(houseAdConfig);
                } else {
                    houseAds.remove(0);
                    isNextLoadStarted = false;
                    loadNextAd();
                }
            }
        }
    }

    /**
     * Takes the AdListener base class, whose methods do nothing, so a caller can override only the
     * events it needs.
     */
    public void setAdListener(AdListener houseAdListener) {
        HouseAd.houseAdListener = houseAdListener;
    }

    /**
     * overridePendingTransition(0, 0) removes the opening animation; the bars are tinted black
     * only on API 21 and later, where these window calls exist.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(0, 0);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(ContextCompat.getColor(this, android.R.color.black));
            getWindow().setStatusBarColor(ContextCompat.getColor(this, android.R.color.black));
        }
        setContentView(R.layout.activity_house_ad);
        configureAd(bundle);
    }

    /**
     * Each child of adLayout is one format's frame, picked by index: format 0 is the first child
     * and format 1 the second. An index with no child makes getChildAt return null, so the ad is
     * reported as failed and onBackPressed is called.
     */
    public final void configureAd(Bundle extra) {
        CoordinatorLayout layout = findViewById(R.id.adLayout);

        for (int i = 0; i < layout.getChildCount(); i++) {
            layout.getChildAt(i).setVisibility(View.GONE);
        }

        View adFormat = layout.getChildAt(extra.getInt("ad_format", 0));
        if (adFormat == null) {
            isAdLoaded = false;
            if (houseAdListener != null) {
                houseAdListener.onAdFailed("Invalid displayFormat value");
            }
            onBackPressed();
        } else {
            adFormat.setVisibility(View.VISIBLE);
            setupAdUI(extra);
        }
    }

    /**
     * Format 0 fills frame 1. Format 1 fills frame 2, adds the feature image, developer, stars,
     * rating and downloads, and starts the overlay timer. The views common to both formats are set
     * after the branch.
     */
    public final void setupAdUI(Bundle extra) {
        Typeface lightTypeface = Typeface.create("sans-serif-light", Typeface.NORMAL);
        Typeface mediumTypeface = Typeface.create("sans-serif-medium", Typeface.NORMAL);

        AppCompatImageView appIcon = null;
        AppCompatTextView title = null, message = null;
        AppCompatTextView playLabel = null;
        AppCompatButton btnInstall = null;

        int adFormat = extra.getInt("ad_format", 0);
        if (adFormat == 0) {
            appIcon = findViewById(R.id.icon_app_image_frame_1);
            title = findViewById(R.id.title_frame_1);
            message = findViewById(R.id.message_frame_1);
            playLabel = findViewById(R.id.play_label_frame_1);
            btnInstall = findViewById(R.id.btn_install_frame_1);

            AppCompatButton btnClose = findViewById(R.id.btn_close_frame_1);
            btnClose.setTypeface(mediumTypeface);
        } else if (adFormat == 1) {
            appIcon = findViewById(R.id.icon_app_image_frame_2a);
            title = findViewById(R.id.title_frame_2a);
            message = findViewById(R.id.message_frame_2);
            playLabel = findViewById(R.id.play_label_frame_2);
            btnInstall = findViewById(R.id.btn_install_frame_2a);

            AppCompatImageView featureImage = findViewById(R.id.icon_app_image_frame_2b);
            AppCompatImageView bigAppIcon = findViewById(R.id.icon_app_image_frame_2c);
            AppCompatTextView bigTitle = findViewById(R.id.title_frame_2b);
            AppCompatTextView developer = findViewById(R.id.developer_frame_2);
            AppCompatTextView stars = findViewById(R.id.star_label_frame_2);
            AppCompatTextView rating = findViewById(R.id.rate_label_frame_2);
            AppCompatTextView downloads = findViewById(R.id.download_label_frame_2);

            featureImage.setImageBitmap(featureBitmap);
            bigAppIcon.setImageBitmap(iconBitmap);
            bigTitle.setText(extra.getString("ad_long_title", ""));
            stars.setText(extra.getString("app_stars", ""));
            rating.setText(extra.getString("app_rating", ""));
            downloads.setText(extra.getString("app_downloads", ""));
            developer.setText(extra.getString("app_developer", ""));

            AppCompatButton btnInstallFrame2B = findViewById(R.id.btn_install_frame_2b);
            btnInstallFrame2B.setTypeface(mediumTypeface);
            setTransitionMonitor(extra.getInt("transition_delay", 0));
        }

        appIcon.setImageBitmap(iconBitmap);
        title.setText(extra.getString("ad_title", ""));
        message.setText(extra.getString("ad_message", ""));
        playLabel.setTypeface(lightTypeface, Typeface.BOLD);
        btnInstall.setTypeface(mediumTypeface);

        // Keys 1 and 2 stand for the message and play label of the shown format
        if (typefaceMap.size() != 0) {
            View view;
            for (int id : typefaceMap.keySet()) {
                Font font = typefaceMap.get(id);
                if (id == 2) {
                    if (adFormat == 0) {
                        id = R.id.play_label_frame_1;
                    } else {
                        id = R.id.play_label_frame_2;
                    }
                } else if (id == 1) {
                    if (adFormat == 0) {
                        id = R.id.message_frame_1;
                    } else {
                        id = R.id.message_frame_2;
                    }
                }
                // Any other key is used as a view id as it stands; views that are missing or are
                // not TextViews are skipped.
                view = findViewById(id);
                if (view instanceof TextView) {
                    ((TextView) view).setTypeface(font.getTypeface(), font.getStyle());
                }
            }
        }
    }

    /**
     * Shows layout_overlay after transitionDelay seconds, e.g. 5 becomes 5000 ms; the Handler
     * posts to the calling thread's looper, here the main thread via onCreate.
     */
    public final void setTransitionMonitor(int transitionDelay) {
        new Handler().postDelayed(() -> {
            LinearLayout layoutOverlay = findViewById(R.id.layout_overlay);
            layoutOverlay.setVisibility(View.VISIBLE);
        }, transitionDelay * 1000);
    }

    /**
     * Setting isCancelable first lets the close and install buttons dismiss even a non-cancelable
     * ad; a click from any other view still makes the ad cancelable.
     */
    public void onClickView(View view) {
        isCancelable = true;
        if (view.getId() == R.id.btn_close_frame_1
                || view.getId() == R.id.close_img_btn_frame_1
                || view.getId() == R.id.close_img_btn_frame_2) {
            onBackPressed();
        } else if (view.getId() == R.id.btn_install_frame_1
                || view.getId() == R.id.btn_install_frame_2a
                || view.getId() == R.id.btn_install_frame_2b) {
            actionPlayStore();
        }
    }

    /**
     * The ad closes before the link opens, and an empty link only closes it. A failure to start
     * the viewer, such as no app handling the URI, is shown as a toast.
     */
    public final void actionPlayStore() {
        onBackPressed();
        String adLink = bundle.getString("ad_link", "");
        if (adLink != null && !adLink.isEmpty()) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(adLink));
                startActivity(intent);
            } catch (Exception e) {
                showMessage(e.getMessage());
            }
        }
    }

    /**
     * Uses the context passed to HouseAd(Context).
     */
    public static void showMessage(String message) {
        Toast.makeText(applicationContext, message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen dismisses the ad, but only when it is cancelable and not already
        // closing.
        if (!isFinishing()) {
            onBackPressed();
        }
    }

    /**
     * Does nothing while isCancelable is false. loadNextAd runs before finishing so the next
     * queued ad begins loading, and the flags are cleared before onAdClosed, so isAdLoaded() reads
     * false inside that callback.
     */
    @Override
    public void onBackPressed() {
        if (isCancelable) {
            loadNextAd();
            super.onBackPressed();
            overridePendingTransition(0, 0);
            finish();
            isAdShowing = false;
            isAdLoaded = false;
            if (houseAdListener != null) {
                houseAdListener.onAdClosed();
            }
        }
    }

    /**
     * Pairs a Typeface with a style constant such as Typeface.BOLD; setupAdUI passes both together
     * to TextView.setTypeface.
     */
    public static class Font {
        public final Typeface typeface;
        public final int style;

        public Font(Typeface typeface, int style) {
            this.typeface = typeface;
            this.style = style;
        }

        public Typeface getTypeface() {
            return typeface;
        }

        public int getStyle() {
            return style;
        }
    }

    /**
     * dataSnapshot.getValue builds one through the no-argument constructor. format picks the
     * layout frame (0 or 1), order sets the position in the queue, instanceId is compared in
     * adjustConfiguration, and transitionDelay is in seconds.
     */
    public static class HouseAdConfig {
        private int format, order;
        private String instanceId, longTitle, title, message, link, iconName;
        private String featureImage, developer, star, rating, downloads;
        private boolean active, cancelable;
        private int transitionDelay;
        private String pushId;

        public HouseAdConfig() { }

        public HouseAdConfig(int format, int order, int transitionDelay, String longTitle, String title, String message, String link,
                             String iconName, String instanceId, String star, String rating, String downloads,
                             String developer, String featureImage, boolean active, boolean cancelable, String pushId) {
            this.format = format;
            this.order = order;
            this.longTitle = longTitle;
            this.title = title;
            this.message = message;
            this.link = link;
            this.iconName = iconName;
            this.instanceId = instanceId;
            this.star = star;
            this.rating = rating;
            this.downloads = downloads;
            this.developer = developer;
            this.featureImage = featureImage;
            this.transitionDelay = transitionDelay;
            this.active = active;
            this.cancelable = cancelable;
            this.pushId = pushId;
        }

        public int getFormat() {
            return format;
        }

        public int getOrder() {
            return order;
        }

        public String getInstanceId() {
            return instanceId;
        }

        public String getLongTitle() {
            return longTitle;
        }

        public String getTitle() {
            return title;
        }

        public String getMessage() {
            return message;
        }

        public String getLink() {
            return link;
        }

        public String getDeveloper() {
            return developer;
        }

        public String getStar() {
            return star;
        }

        public String getRating() {
            return rating;
        }

        public String getDownloads() {
            return downloads;
        }

        public String getIconName() {
            return iconName;
        }

        public String getFeatureImage() {
            return featureImage;
        }

        public int getTransitionDelay() {
            return transitionDelay;
        }

        public boolean isActive() {
            return active;
        }

        public boolean isCancelable() {
            return cancelable;
        }

        public String getPushId() {
            return pushId;
        }

        public void setPushId(String pushId) {
            this.pushId = pushId;
        }
    }

    /**
     * onAdLoaded fires once a config's images are in, and onAdFailed carries a text reason for
     * database, parsing, image or format errors. onAdOpened comes from show(), and onAdClosed from
     * onBackPressed.
     */
    public interface HouseAdListener {
        void onAdLoaded();

        void onAdFailed(String message);

        void onAdOpened();

        void onAdClosed();
    }

    /**
     * An implementation whose methods do nothing; setAdListener accepts only this type.
     */
    public static class AdListener implements HouseAdListener {
        @Override
        public void onAdLoaded() {

        }

        @Override
        public void onAdFailed(String message) {

        }

        @Override
        public void onAdOpened() {

        }

        @Override
        public void onAdClosed() {

        }
    }
}
