/*
 * Hosts a blur-painting editor. It loads one image through Glide as a mutable source bitmap and
 * asks BitmapSaver for a blurred copy, which comes back in onBitmapReady. Both bitmaps then go to
 * the shared TouchImageView, where the user paints with either bitmap as the brush. The seek bars
 * and blur-mode buttons re-run the blur on the source. Saving hands the painted canvas to
 * BitmapSaver and continues in onFileSaved. Camera and storage permissions are requested one after
 * the other, and pendingAction records which action to resume once they are granted.
 */
package com.norleto.dslrblur.controller.activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.ContextThemeWrapper;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.image.save.BitmapSaver;
import app.image.edit.BlurProcessor;
import app.image.edit.ImagePicker;
import app.image.edit.PermissionHelper;
import app.gallery.picker.PickerResults;
import app.ui.widget.design.dialog.AlertDialogBuilder;
import common.app.editor.util.StorageUtils;

import com.appisbeautiful.dslr_blur_camera.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.norleto.dslrblur.views.customview.BrushView;
import com.norleto.dslrblur.views.customview.TouchImageView;

import java.io.File;
import java.util.List;

/**
 * Acts as the listener for permission results and for BitmapSaver results; onStart and onStop
 * attach and detach it.
 */
public class MainActivity extends BannerAdActivity implements PermissionHelper.PermissionListener, BitmapSaver.SaveListener {

    /**
     * These view fields are static, so they always hold the views of the most recently created
     * instance. Each onCreate overwrites them through bindViews.
     */
    static TouchImageView drawingView;
    public static int screenWidth;
    public static SeekBar widthSeekBar;
    static SeekBar blurSeekBar;
    /**
     * unselectedColor stays 0, which as an ARGB value is fully transparent, so unselected buttons
     * show no background colour. selectedColor is loaded from resources in onCreate.
     */
    int unselectedColor = 0, selectedColor = 0;
    /**
     * True while the brush uses the unblurred source; onBitmapReady checks it to decide whether
     * the brush must switch to a newly blurred bitmap.
     */
    boolean colorMode = true;
    public static ImageView previewView;
    public static BrushView brushView;
    private PermissionHelper permissionHelper;
    private ProgressDialog progressDialog;
    ProgressBar progressBar;
    LinearLayout newBtn, resetBtn, undoBtn, zoomBtn, fitBtn, saveBtn, colorBtn, grayBtn;

    private String imagePath;
    int savedProgress;
    /**
     * -1 means no action is pending, -2 means pick an image, and saveBtn's view id means save.
     * onPermissionGranted reads it to resume the right action after a grant.
     */
    private int pendingAction; // stores which action is waiting for permission
    /**
     * The blur mode passed to every saveBlurredAsync call; the three blur buttons set it, and it
     * starts as normal.
     */
    private BlurProcessor.BlurMode blurType;
    private BitmapSaver bitmapSaver;
    private TextView blurrinessLabel;

    private TextView btnDefaultBlur;
    private TextView btnPixelBlur, btnBoxBlur;
    /**
     * A mutable ARGB_8888 copy of the Glide result that this activity owns. Every re-blur starts
     * from it, and onDestroy recycles it.
     */
    public Bitmap sourceBitmap;
    /**
     * The latest blurred result delivered by onBitmapReady; the gray brush paints from it.
     */
    public Bitmap processedBitmap;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        // Width of the default display in pixels, published through a public static field.
        screenWidth = size.x;
        pendingAction = -1;
        blurType = BlurProcessor.BlurMode.normal;

        selectedColor = getResources().getColor(R.color.btn_bg_color_current);
        setContentView(R.layout.activity_main);
        loadBannerAd(findViewById(R.id.adContainer));

        Handler mainHandler = new Handler(Looper.getMainLooper());
        BlurProcessor processor = new BlurProcessor(this);
        // BitmapSaver is given a main-looper Handler and the BlurProcessor; both blurring and
        // saving go through it.
        bitmapSaver = new BitmapSaver(this, mainHandler, processor);

        // Must run after setContentView, because findViewById returns views only from the inflated
        // layout. It must also run before the listener setup, because the listeners dereference
        // the bound fields.
        bindViews();
        permissionHelper = new PermissionHelper(this);
        setupClickListeners();
        setupSeekBarListeners();


        drawingView.initialized = false;

        //create folder if not exists.
        File directory = new File(StorageUtils.getDirectory(this));
        if (!directory.exists()) {
            directory.mkdirs();
        }

        // Empties the files directory at start-up, so canvasLog snapshots from an earlier session
        // cannot be picked up by undo.
        clearFilesDir();
        // A saved state takes priority over the launching intent, so after recreation the last
        // picked image is reloaded rather than the one the activity was started with.
        if (savedInstanceState != null) {
            imagePath = savedInstanceState.getString("imageSaveLocation");
        } else {
            if (getIntent() != null)
                imagePath = getIntent().getStringExtra("imageSaveLocation");
        }

        // The spinner stays visible until the first blurred bitmap reaches onBitmapReady.
        progressBar.setVisibility(View.VISIBLE);
        drawingView.blurRadius = 25;

        // With no path from either the saved state or the intent, the bundled sample drawable is
        // edited instead.
        if (imagePath != null)
            loadImage(imagePath);
        else
            loadResourceImage(R.drawable.sample);

    }

    @Override
    protected void onDestroy()
    {
        // Frees the pixel memory of both bitmaps. The references are nulled so nothing in this
        // activity reuses a recycled bitmap.
        if (sourceBitmap != null) {
            sourceBitmap.recycle();
            sourceBitmap = null;
        }

        if (processedBitmap != null) {
            processedBitmap.recycle();
            processedBitmap = null;
        }

        super.onDestroy();
    }
    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permission, @NonNull int[] grantResult) {
        super.onRequestPermissionsResult(requestCode, permission, grantResult);
        // Maps the first permission of the result to the request code used when it was asked for:
        // CAMERA to 123, WRITE_EXTERNAL_STORAGE to 125, anything else to 124. An empty array,
        // which Android gives when a request is interrupted, is ignored.
        if(permission.length > 0)
            permissionHelper.onRequestPermissionsResult(requestCode, permission, grantResult, permission[0].equalsIgnoreCase(Manifest.permission.CAMERA) ?  123 :
                permission[0].equalsIgnoreCase(Manifest.permission.WRITE_EXTERNAL_STORAGE) ? 125 : 124);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Reads the same key that onSaveInstanceState writes and that onCreate reads from the
        // intent extras.
        imagePath = savedInstanceState.getString("imageSaveLocation");
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Stores the current path, which after a pick is the picked URI string, so the image can
        // be reloaded on recreation.
        outState.putString("imageSaveLocation", imagePath);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registration is paired with onStop, so permission and save callbacks are attached only
        // while the activity is started.
        permissionHelper.register(this);
        bitmapSaver.register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Detaches the listeners; the onStart registration re-attaches them if the activity starts
        // again.
        permissionHelper.unregister(this);
        bitmapSaver.unregister(this);
    }

    void setupClickListeners() {
        newBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pendingAction = -1;
                showNewImageDialog();
            }
        });

        resetBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pendingAction = -1;
                // Asks for confirmation first, since resetImage deletes every undo snapshot and
                // rebuilds the canvas from the unpainted bitmaps.
                new AlertDialogBuilder(new ContextThemeWrapper(MainActivity.this, R.style.Theme_RatingAgentTheme)).
                        setTitle(
                                getResources().getString(R.string.dialog_title_waring)).
                        setMessage(
                                getResources().getString(R.string.dialog_message_progress_lost)
                        ).setCancelable(true).
                        setNegativeButton(
                                getResources().getString(R.string.dialog_menu_no),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                    }
                                }).
                        setPositiveButton
                                (getResources().getString(R.string.dialog_menu_yes),
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                resetImage();
                                            }
                                        }).create().show();
            }
        });

        undoBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                pendingAction = -1;
                // Undo steps back one snapshot. For example, with logIndex 3 it decodes
                // canvasLog2.jpg as the canvas, deletes canvasLog3.jpg and leaves logIndex at 2.
                String fileName = "canvasLog" + (drawingView.logIndex - 1) + ".jpg";
                File previous = new File(getFilesDir(), fileName);
                // If the previous snapshot is missing, for example after clearFilesDir, the tap
                // does nothing and logIndex is left alone.
                if (previous.exists()) {
                    drawingView.drawingBitmap = null;

                    BitmapFactory.Options opt = new BitmapFactory.Options();
                    opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
                    opt.inMutable = true;
                    drawingView.drawingBitmap = BitmapFactory.decodeFile(new File(getFilesDir(), fileName).getPath(), opt);

                    drawingView.setImageBitmap(drawingView.drawingBitmap);
                    drawingView.drawingCanvas.setBitmap(drawingView.drawingBitmap);
                    // The current snapshot is deleted once the view shows the previous one. This
                    // keeps the files on disk in step with the decremented index.
                    File last = new File(getFilesDir(), "canvasLog" + drawingView.logIndex + ".jpg");
                    if (last.exists())
                        last.delete();

                    // Decrementing after the swap makes the next undo look one file further back.
                    drawingView.logIndex--;
                }
            }


        });

        fitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pendingAction = -1;
                //fit
                drawingView.zoomScale = 1;
                // With zoomScale reset to 1, the brush radius is the width progress plus 50. For
                // example, progress 150 gives a radius of 200.
                drawingView.brushRadius = (widthSeekBar.getProgress() + 50) / drawingView.zoomScale;
                brushView.setShapeRadiusRatio((widthSeekBar.getProgress() + 50) / drawingView.zoomScale);
                drawingView.resetZoom();
                drawingView.centerImage();

            }
        });

        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The save is remembered as pending, so a grant that arrives later through
                // onPermissionGranted can still complete it.
                pendingAction = saveBtn.getId();
                if (permissionHelper.hasPermission(MainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE))
                    saveImage(drawingView, false);
                else
                    permissionHelper.requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 125);
            }
        });

        colorBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pendingAction = -1;
                colorMode = true;
                drawingView.touchMode = 0;
                grayBtn.setBackgroundColor(unselectedColor);
                zoomBtn.setBackgroundColor(unselectedColor);
                colorBtn.setBackgroundColor(selectedColor);
                // The colour brush is fed the unblurred source. The shader and brush are rebuilt
                // so the next stroke uses it, and touchMode 0 takes touches away from zoom mode.
                drawingView.brushBitmap = sourceBitmap;
                drawingView.updateBrushShader();
                drawingView.updateBrush();
                drawingView.colorBrush = true;
            }
        });

        grayBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pendingAction = -1;
                colorMode = false;
                drawingView.touchMode = 0;
                colorBtn.setBackgroundColor(unselectedColor);
                zoomBtn.setBackgroundColor(unselectedColor);
                grayBtn.setBackgroundColor(selectedColor);
                // The gray brush is fed the blurred bitmap. onBitmapReady keeps it current while
                // colorMode is false.
                drawingView.brushBitmap = processedBitmap;
                drawingView.updateBrushShader();
                drawingView.updateBrush();
                drawingView.colorBrush = false;
            }
        });

        zoomBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pendingAction = -1;
                // touchMode 1 is set only by this button; the colour and gray buttons switch back
                // to 0.
                drawingView.touchMode = 1;
                grayBtn.setBackgroundColor(unselectedColor);
                colorBtn.setBackgroundColor(unselectedColor);
                zoomBtn.setBackgroundColor(selectedColor);
            }
        });

        btnDefaultBlur.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                blurType = BlurProcessor.BlurMode.normal;
                // Re-blurs the source with the current radius and the chosen mode. isDefaultImage
                // is false, so onBitmapReady keeps the button highlights that this handler sets.
                bitmapSaver.saveBlurredAsync(MainActivity.this, sourceBitmap, drawingView.blurRadius, blurType, false);

                btnDefaultBlur.setBackgroundColor(selectedColor);
                btnPixelBlur.setBackgroundColor(unselectedColor);
                btnBoxBlur.setBackgroundColor(unselectedColor);
            }
        });

        btnPixelBlur.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                blurType = BlurProcessor.BlurMode.pixel;
                bitmapSaver.saveBlurredAsync(MainActivity.this, sourceBitmap, drawingView.blurRadius, blurType, false);

                btnDefaultBlur.setBackgroundColor(unselectedColor);
                btnPixelBlur.setBackgroundColor(selectedColor);
                btnBoxBlur.setBackgroundColor(unselectedColor);
            }
        });

        btnBoxBlur.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                blurType = BlurProcessor.BlurMode.box;
                bitmapSaver.saveBlurredAsync(MainActivity.this, sourceBitmap, drawingView.blurRadius, blurType, false);

                btnDefaultBlur.setBackgroundColor(unselectedColor);
                btnPixelBlur.setBackgroundColor(unselectedColor);
                btnBoxBlur.setBackgroundColor(selectedColor);
            }
        });

    }

    void setupSeekBarListeners() {
        widthSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                brushView.showBorder = true;
                brushView.brushPath.setOpacity(255);
                brushView.setShapeRadiusRatio((widthSeekBar.getProgress() + 50) / drawingView.zoomScale);
                brushView.invalidate();
                // The radius is divided by the zoom, so the size on the image shrinks as the zoom
                // grows. For example, progress 100 at zoomScale 2 gives (100 + 50) / 2 = 75.
                drawingView.brushRadius = (widthSeekBar.getProgress() + 50) / drawingView.zoomScale;
                drawingView.refresh();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                brushView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                brushView.setVisibility(View.INVISIBLE);
            }
        });

        blurSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
            {
                brushView.showBorder = false;
                brushView.setShapeRadiusRatio(drawingView.brushRadius);
                // The preview circle keeps the current brush radius, and its opacity follows the
                // blur progress of 0 to 24.
                brushView.brushPath.setOpacity(blurSeekBar.getProgress());
                brushView.invalidate();
                // The seek bar max is 24, so the radius runs from 1 to 25. For example, progress 0
                // gives 1.
                drawingView.blurRadius = progress + 1;
                drawingView.refresh();
                // The label update is posted to the main looper, so it runs after this callback
                // returns, reading whatever blurRadius is current at that point.
                new Handler(Looper.getMainLooper()).
                        post(new Runnable() {
                                 @Override
                                 public void run()
                                 {
                                     blurrinessLabel.setText(String.valueOf(drawingView.blurRadius));
                                 }
                             }
                        );
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar)
            {
                brushView.setVisibility(View.INVISIBLE);
                // savedProgress records where the drag began.
                savedProgress = seekBar.getProgress();
                blurrinessLabel.setVisibility(View.VISIBLE);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar)
            {
                brushView.setVisibility(View.INVISIBLE);
                blurrinessLabel.setVisibility(View.GONE);
                // The blur is recomputed only when the drag ends, not on every progress step. The
                // spinner shown here is hidden by onBitmapReady.
                progressBar.setVisibility(View.VISIBLE);

                bitmapSaver.saveBlurredAsync(
                        MainActivity.this,
                        sourceBitmap,
                        drawingView.blurRadius,
                        blurType,
                        false
                );
            }
        });
    }

    void bindViews() {
        drawingView = findViewById(R.id.drawingImageView);
        previewView = findViewById(R.id.preview);
        progressBar = findViewById(R.id.progressBar);
        newBtn = findViewById(R.id.newBtn);
        resetBtn = findViewById(R.id.resetBtn);
        undoBtn = findViewById(R.id.undoBtn);
        fitBtn = findViewById(R.id.fitBtn);
        saveBtn = findViewById(R.id.saveBtn);
        colorBtn = findViewById(R.id.colorBtn);
        grayBtn = findViewById(R.id.grayBtn);
        zoomBtn = findViewById(R.id.zoomBtn);
        widthSeekBar = findViewById(R.id.widthSeekBar);
        blurSeekBar = findViewById(R.id.blurrinessSeekBar);
        brushView = findViewById(R.id.magnifyingView);
        brushView.setShapeRadiusRatio(
                (float) widthSeekBar.getProgress() / widthSeekBar.getMax()
        );
        // The width range is 0 to 300, so the brush radius at zoom 1 spans 50 to 350.
        widthSeekBar.setMax(300);
        widthSeekBar.setProgress((int) drawingView.brushRadius);
        // A max of 24, with the +1 applied in the listener, caps blurRadius at 25.
        blurSeekBar.setMax(24);
        blurSeekBar.setProgress(drawingView.blurRadius);
        blurrinessLabel = findViewById(R.id.labelBlurriness);
        blurrinessLabel.setVisibility(View.GONE);
        btnDefaultBlur = findViewById(R.id.btnDefaultBlur);
        btnPixelBlur = findViewById(R.id.btnPixelBlur);
        btnBoxBlur = findViewById(R.id.btnBoxBlur);
        // The default blur mode is highlighted at start, matching blurType set to normal in
        // onCreate.
        btnDefaultBlur.setBackgroundColor(selectedColor);
        btnPixelBlur.setBackgroundColor(unselectedColor);
        btnBoxBlur.setBackgroundColor(unselectedColor);
    }

    public void openAppSettings() {
        // Opens this app's details screen in system settings. The result returns with request code
        // 101, which onActivityResult ignores.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getApplicationContext().getPackageName(), null);
        intent.setData(uri);
        startActivityForResult(intent, 101);
    }

    public void checkPermissionsAndPickImage() {
        // Marks image picking as pending before any permission request, so either grant path in
        // onPermissionGranted can resume it.
        pendingAction = -2;
        if (permissionHelper.hasPermission(MainActivity.this, Manifest.permission.CAMERA)) {
            if (permissionHelper.hasPermission(MainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                // Runs only when both CAMERA and WRITE_EXTERNAL_STORAGE are held. Any exception
                // from opening the picker is caught and ignored, so the tap then has no effect.
                try {
                    openImagePicker();
                } catch (Exception ex) {
                }
            } else {
                permissionHelper.requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 125);
            }
        } else {
            permissionHelper.requestPermission(Manifest.permission.CAMERA, 123);
        }
    }

    private void showProgressDialog(String message) {
        // If a dialog is already showing, no second one is created, for example when save is
        // tapped twice.
        if (progressDialog != null && progressDialog.isShowing()) {
            return;
        }

        progressDialog = new ProgressDialog(this);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(message);
        progressDialog.show();
    }

    private void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled pick or settings visit changes nothing.
        if (resultCode != RESULT_OK) {
            return;
        }

        // 101 is the code from openAppSettings. Returning from settings needs no handling, because
        // a later tap checks permissions again.
        if (requestCode == 101) {
            return;
        }
        else if (requestCode == ImagePicker.PickSource.SELECT_FILE.getValue()) {

            // Only the first picked URI is used. A null or empty result leaves the current image
            // in place.
            List<Uri> results = PickerResults.getResults(data);

            if (results != null && results.size() > 0) {
                // The URI string becomes imagePath, which Glide loads and which
                // onSaveInstanceState persists.
                imagePath = results.get(0).toString();
                progressBar.setVisibility(View.VISIBLE);
                loadImage(imagePath);
            }
        }

    }

    private void openImagePicker() {
        ImagePicker.open(this, ImagePicker.PickSource.SELECT_FILE);
    }

    @Override
    public void onPermissionGranted(String permission, int requestCode) {
        // Code 123 is the camera grant. Storage is still required, so it is requested with 125 if
        // missing, and that grant returns here to resume the pending action. Example: picking with
        // neither permission goes 123 granted, then 125 requested and granted, then
        // openImagePicker.
        if (requestCode == 123) {
            if (permissionHelper.hasPermission(MainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                // Both camera and storage permissions granted
                if (pendingAction == saveBtn.getId()) {
                    saveImage(drawingView, false);
                } else if (pendingAction == -2) {
                    try {
                        openImagePicker();
                    } catch (Exception ex) {
                    }
                }
            } else {
                permissionHelper.requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 125);
            }
        } else if (requestCode == 125) {
            // A direct storage grant resumes whichever action pendingAction names. With -1 nothing
            // happens.
            if (pendingAction == saveBtn.getId()) {
                saveImage(drawingView, false);
            } else if (pendingAction == -2) {
                try {
                    openImagePicker();
                } catch (Exception ex) {
                }
            }
        }
    }

    @Override
    public void onPermissionDenied(String permission, int requestCode, boolean neverAskAgain) {
        // Only after a never-ask-again denial is the go-to-settings choice shown, which opens the
        // app details screen. Otherwise nothing is shown, as the system can still ask.
        if (neverAskAgain) {
            new AlertDialogBuilder(new ContextThemeWrapper(MainActivity.this, R.style.Theme_RatingAgentTheme)).
                    setTitle(
                            getResources().getString(R.string.dialog_title_required_permissions)).
                    setMessage(
                            getResources().getString(R.string.dialog_message_label_required_permissions_msg)
                    ).setCancelable(true).
                    setNegativeButton(
                            getResources().getString(R.string.dialog_menu_cancel), null).
                    setPositiveButton
                            (getResources().getString(R.string.dialog_menu_go_to_settings),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            openAppSettings();
                                        }
                                    }).create().show();
        }
    }

    /**
     * Deletes every top-level entry in the app's files directory, which includes the canvasLog
     * undo snapshots. File.delete fails on a non-empty subdirectory, so such entries remain.
     */
    void clearFilesDir() {
        File dir = getFilesDir();

        if (!dir.exists()) {
            dir.mkdirs();
        }
        if (dir.isDirectory()) {
            String[] children = dir.list();

            if(children == null)
                return;

            // list() returns null on an I/O error; that case has already returned above.
            for (int i = 0; i < children.length; i++) {
                new File(dir, children[i]).delete();
            }
        }
    }

    void showNewImageDialog() {
        // The positive button starts the permission chain that leads to the picker. The negative
        // button has no listener, so it only dismisses.
        new AlertDialogBuilder(new ContextThemeWrapper(MainActivity.this, R.style.Theme_RatingAgentTheme)).
                setTitle(
                        getResources().getString(R.string.dialog_title_open_image)).
                setMessage(
                        getResources().getString(R.string.dialog_message_add_new_image)
                ).setCancelable(true).
                setNegativeButton(
                        getResources().getString(R.string.dialog_menu_cancel), null).
                setPositiveButton
                        (getResources().getString(R.string.dialog_menu_image),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        checkPermissionsAndPickImage();
                                    }
                                }).create().show();
    }

    public void resetImage() {
        // The snapshots are wiped first, so undo cannot restore strokes from before the reset.
        clearFilesDir();
        // The canvas is rebuilt from the unpainted source and the current blurred bitmap, then the
        // zoom is set back to 1 and centred.
        drawingView.setBitmaps(sourceBitmap, processedBitmap);
        drawingView.zoomScale = 1;
        drawingView.resetZoom();
        drawingView.centerImage();
        drawingView.refresh();
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        // The caller receives RESULT_OK with the _leave_editing_ flag set rather than
        // RESULT_CANCELED.
        intent.putExtra("_leave_editing_", true);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onFileSaved(File sharedFile, File file) {
        dismissProgressDialog();
        // The saved file's path is passed to ShareImageActivity, and this editor finishes.
        String filePathWithoutWatermark = sharedFile.getPath();
        Intent intent = new Intent(this, ShareImageActivity.class);
        intent.putExtra("_image_path_without_watermark_", filePathWithoutWatermark);
        startActivity(intent);
        finish();
    }

    @Override
    public void onBitmapReady(Bitmap processedBitmap, boolean isDefaultImage)
    {
        progressBar.setVisibility(View.GONE);
        // The new blurred bitmap replaces the old one as the blurred layer for the canvas.
        this.processedBitmap = processedBitmap;
        // In gray mode the brush must switch to the new blur. Otherwise strokes would keep
        // painting the previous radius or mode.
        if (!colorMode)
        {
            drawingView.brushBitmap = processedBitmap;
            drawingView.updateBrushShader();
            drawingView.updateBrush();
        }
        // Snapshots from the old blur are discarded because the canvas is rebuilt below. Any
        // strokes made before a re-blur are therefore lost.
        clearFilesDir();
        drawingView.setBitmaps(sourceBitmap, this.processedBitmap);
        drawingView.zoomScale = 1;
        drawingView.resetZoom();
        drawingView.centerImage();
        drawingView.refresh();

        // Only the initial loads pass true. They reset the highlights to the colour tool; re-blurs
        // keep the user's current tool.
        if (isDefaultImage)
        {
            grayBtn.setBackgroundColor(unselectedColor);
            zoomBtn.setBackgroundColor(unselectedColor);
            colorBtn.setBackgroundColor(selectedColor);
            progressBar.setVisibility(View.GONE);
        }
    }

    void saveImage(TouchImageView drawingView, boolean isFromSharing) {

        // The dialog cannot be cancelled. onFileSaved dismisses it when the save completes.
        showProgressDialog(getString(R.string.please_wait));

        // Saves the painted canvas, not the source, together with the watermark drawable;
        // completion arrives in onFileSaved.
        bitmapSaver.saveBitmapAsync(
                drawingView.drawingBitmap,
                R.drawable.watermark
        );

    }

    private void loadImage(String path)
    {
          RequestBuilder<Bitmap> requestBuilder =
                  Glide.with(MainActivity.this).asBitmap();
          requestBuilder.load(path);
          // CustomTarget(640, 640) asks Glide for a bitmap sized for 640 by 640, which bounds the
          // memory used by every later blur.
          requestBuilder.into(
                  new CustomTarget<Bitmap>(640, 640)
                  {
                      @Override
                      public void onResourceReady(
                              @NonNull Bitmap bitmap,
                              @Nullable Transition<? super Bitmap> transition
                      ) {
                          if (bitmap != null)
                          {
                              // A mutable ARGB_8888 copy is taken because the activity keeps and
                              // recycles it. The Glide bitmap stays under Glide's control, which
                              // is why onLoadCleared has nothing to release.
                              sourceBitmap = bitmap.copy(
                                      Bitmap.Config.ARGB_8888,
                                      true
                              );
                              // Passes true as isDefaultImage, so onBitmapReady also resets the
                              // tool highlights for a freshly loaded image.
                              bitmapSaver.saveBlurredAsync(
                                      MainActivity.this,
                                      sourceBitmap,
                                      drawingView.blurRadius,
                                      blurType,
                                      true
                              );
                          }
                      }

                      @Override
                      public void onLoadCleared(Drawable placeholder) {
                      }
                  }
          );
    }

    private void loadResourceImage(int resId)
    {
        Glide.with(this)
                .asBitmap()
                .load(resId)
                .into(
                        new CustomTarget<Bitmap>(640, 640)
                        {
                            @Override
                            public void onResourceReady(
                                    @NonNull Bitmap bitmap,
                                    @Nullable Transition<? super Bitmap> transition
                            ) {
                                if (bitmap != null)
                                {
                                    // Mirrors loadImage for a drawable resource id: it takes the
                                    // same 640 by 640 target and the same mutable copy.
                                    sourceBitmap = bitmap.copy(
                                            Bitmap.Config.ARGB_8888,
                                            true
                                    );
                                    // Starts the first blur of the sample image. onBitmapReady
                                    // hides the spinner shown in onCreate.
                                    bitmapSaver.saveBlurredAsync(
                                            MainActivity.this,
                                            sourceBitmap,
                                            drawingView.blurRadius,
                                            blurType,
                                            true
                                    );
                                }
                            }

                            @Override
                            public void onLoadCleared(Drawable placeholder) {
                            }
                        }
                );
    }

}
