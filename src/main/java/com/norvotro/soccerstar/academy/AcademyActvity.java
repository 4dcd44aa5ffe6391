/*
 * Collects an academy booking form, two identity images and the chosen playing positions, then
 * uploads them together in one multipart POST. onCreate wires each widget: the radio buttons and
 * checkboxes write into the gender, medical and list fields, the two spinners reveal upload
 * buttons, and each upload button sets check before opening a camera-or-gallery dialog. The camera
 * or gallery result arrives in onActivityResult and is decoded at reduced size. It then goes to
 * createDirectoryAndSaveFile, which uses check to decide whether the saved JPEG becomes the
 * address image or the document image. The submit handler reads every field and validates them in
 * a fixed order, and only then builds RequestParams for Save_FileTO_Server, which reports the
 * server's verdict and finishes the activity on success.
 */
package com.norvotro.soccerstar.academy;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.norvotro.soccerstar.R;
import com.norvotro.soccerstar.utils.AppConstant;
import com.norvotro.soccerstar.utils.ExternalFunction;
import com.norvotro.soccerstar.utils.PermissionUtil;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps all form state in instance fields, so values chosen in one callback (gender, positions,
 * image paths) are read later by the submit handler.
 */
public class AcademyActvity extends Activity {
    /**
     * Set by the spinner listeners to the selected label and sent as addressType and documentType.
     */
    String selectAddressvalue,selectDOCvalue;
    EditText studentName, currentSchool, parentName, parentContact, homeContact, cellNumber, reasonInput, actInvolved;
    /**
     * Snapshots of the EditText contents, taken only when submit is pressed and overwritten on
     * each press.
     */
    String studentNameValue, currentSchoolValue, parentNameValue, parentContactValue, homeContactValue, cellNumberValue,
            reasonInputValue, actInvolvedValue;
    RadioButton male,female,medicalYes,medicalNo;
    Button addressButton, docButton;
    Spinner addressType, docType;
    Dialog dialog;
    Button submit;
    /**
     * These defaults are what gets sent when the user never touches the radio buttons: "Male" and
     * "No" hold until the other button is clicked.
     */
    String gender="Male";
    String medical="No";
    /**
     * Comma-separated positions built from list at submit time; an empty string means no checkbox
     * is ticked, and it blocks submission.
     */
    String pos;
    CheckBox goalKeeper,forward,midfield,defender;
    /**
     * Position labels in the order their checkboxes were ticked; ticking Forward and then
     * GoalKeeper yields "Forward, GoalKeeper" in pos.
     */
    ArrayList<String> list=new ArrayList<String>();
    ImageView select_camera;
    ImageView select_gallery;
    /**
     * Camera output target, set in captureImage and read back in previewCapturedImage, because the
     * photo is loaded from this file and not from the returned Intent.
     */
    private Uri fileUri;
    String timeStamp;
    /**
     * Subfolder of the public Pictures directory where the camera writes its full-size file; it is
     * also the log tag when that folder cannot be made.
     */
    private static final String IMAGE_DIRECTORY_NAME = "Hello Camera";
    ImageView addressImg, docImg;
    /**
     * The only type for which getOutputMediaFile builds a file; any other value gives a null file.
     */
    public static final int MEDIA_TYPE_IMAGE = 1;
    /**
     * Request code for the camera Intent, matched in onActivityResult.
     */
    private static final int CAMERA_CAPTURE_IMAGE_REQUEST_CODE = 100;
    /**
     * This is the request code for the gallery pick and differs from the camera's 100.
     * REQUEST_CAMERA_STORAGE shares the value 1 but arrives through the permission callback, not
     * onActivityResult.
     */
    private static int RESULT_LOAD_IMAGE = 1;
    /**
     * check is "address" or "doc", depending on which upload button opened the dialog, and it
     * routes the next saved image; the two paths point at the compressed JPEGs that submit
     * uploads.
     */
    String check,addressFilePath,docFilepath;
    private static final int REQUEST_CAMERA_STORAGE = 1;

    /**
     * The camera permission and both storage permissions are requested together in one call under
     * REQUEST_CAMERA_STORAGE.
     */
    @SuppressLint("InlinedApi")
    private static String[] PERMISSIONS_CAMERA_STORAGE = {Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, because Android rejects window
        // features once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.booking_form);
        // Permissions are asked for at creation, so camera capture and file writes later in the
        // flow can proceed.
        requestCameraStoragePermissions();
        // initView must run after setContentView, since findViewById searches the inflated layout,
        // and before the listeners below, which dereference the fields it fills.
        initView();
        male.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gender="Male";
            }
        });
        female.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gender="Female";
            }
        });

        medicalNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                medical="No";
            }
        });

        medicalYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                medical="Yes";
            }
        });

        // Ticking adds the label to list and unticking removes it by index, so list tracks the
        // checked boxes; the three listeners below repeat this pattern with their own labels.
        goalKeeper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (goalKeeper.isChecked()){
                    list.add("GoalKeeper");
                }else {
                    for (int i=0;list.size()>i;i++){
                        String position=list.get(i);
                        if (position.equalsIgnoreCase("GoalKeeper")){
                            list.remove(i);
                        }
                    }
                }
            }
        });

        midfield.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (midfield.isChecked()){
                    list.add("Midfield");
                }else {
                    for (int i=0;list.size()>i;i++){
                        String position=list.get(i);
                        if (position.equalsIgnoreCase("Midfield")){
                            list.remove(i);
                        }
                    }
                }

            }
        });
        forward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (forward.isChecked()){
                    list.add("Forward");
                }else {
                    for (int i=0;list.size()>i;i++){
                        String position=list.get(i);
                        if (position.equalsIgnoreCase("Forward")){
                            list.remove(i);
                        }
                    }
                }
            }
        });

        defender.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (defender.isChecked()){
                    list.add("Defender");
                }else {
                    for (int i=0;list.size()>i;i++){
                        String position=list.get(i);
                        if (position.equalsIgnoreCase("Defender")){
                            list.remove(i);
                        }
                    }
                }
            }
        });



        // Index 0 is a prompt entry; while it is selected the upload button is hidden, so no image
        // can be attached before a type is chosen.
        List<String> categories = new ArrayList<String>();
        categories.add("Select Address");
        categories.add("Adhar Card");
        categories.add("Driving License");
        categories.add("Electricity Bill");
        categories.add("Voter-ID");

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, R.layout.simple_spinner_item, categories);
        dataAdapter.setDropDownViewResource(R.layout.simple_spinner_item);
        addressType.setAdapter(dataAdapter);
        addressType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int position, long id) {
               // The spinner also reports its initial selection, position 0, once the adapter is
               // set, which hides the button at start.
               selectAddressvalue = String.valueOf(addressType.getItemAtPosition(position));
                if (selectAddressvalue.equalsIgnoreCase("Select Address")){
                    try {
                        addressButton.setVisibility(View.GONE);
                        Log.e("selecvalue=======>",selectAddressvalue);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }else {
                    // The button caption shows the chosen type, for example "Voter-ID".
                    addressButton.setVisibility(View.VISIBLE);
                    addressButton.setText(selectAddressvalue);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });


        addressButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // check must be set before the dialog opens, because the image result arrives
                // later and createDirectoryAndSaveFile reads check to pick the address slot.
                check = "address";
                OpenDialog();
            }
        });

        List<String> categories1 = new ArrayList<String>();
        categories1.add("Select Document");
        categories1.add("Birth Certificate");
        categories1.add("Passport");
        ArrayAdapter<String> dataAdapter1 = new ArrayAdapter<String>(this, R.layout.simple_spinner_item, categories1);
        dataAdapter1.setDropDownViewResource(R.layout.simple_spinner_item);
        docType.setAdapter(dataAdapter1);
        docType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int position, long id) {

                // Works like the address spinner but for identity documents; "Select Document"
                // hides docButton.
                selectDOCvalue = String.valueOf(docType.getItemAtPosition(position));
                if (selectDOCvalue.equalsIgnoreCase("Select Document")){
                    docButton.setVisibility(View.GONE);
                }else {

                    docButton.setVisibility(View.VISIBLE);
                    docButton.setText(selectDOCvalue);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

        docButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routes the next captured or picked image to the document slot.
                check = "doc";
                OpenDialog();
            }
        });

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    studentNameValue=studentName.getText().toString();
                    currentSchoolValue=currentSchool.getText().toString();
                    parentNameValue=parentName.getText().toString();
                    parentContactValue=parentContact.getText().toString();
                    reasonInputValue=reasonInput.getText().toString();
                    actInvolvedValue=actInvolved.getText().toString();
                    homeContactValue=homeContact.getText().toString();
                    cellNumberValue=cellNumber.getText().toString();
                // A list prints as "[a, b]", so stripping the brackets leaves "GoalKeeper,
                // Midfield"; an empty list leaves "", which fails the position check below.
                pos=String.valueOf(list);
                pos=pos.replaceAll("\\[", "").replaceAll("\\]","");
                pos=pos.trim();
                    // The checks run in this order and stop at the first failure, which marks that
                    // field with an error or shows a message; nothing is sent until every check
                    // passes.
                    if (studentNameValue.length()>0) {
                        if (currentSchoolValue.length()>0){
                            if (parentNameValue.length()>0){
                                // The parent number must be exactly 10 characters, so a 9-digit
                                // entry is rejected; the home and cell numbers are not checked.
                                if (parentContactValue.length()==10){
                                    if (reasonInputValue.length()>0){
                                        // Within this class the image views are made visible only
                                        // in createDirectoryAndSaveFile, right after the matching
                                        // path is stored, so visibility here signals that
                                        // addressFilePath and docFilepath have been set.
                                        if (addressImg.getVisibility()==View.VISIBLE){
                                            if (docImg.getVisibility()==View.VISIBLE){
                                                if (pos.length()>0){
                                                    if (actInvolvedValue.length()>0) {
                                                        File addressFile = new File(addressFilePath);
                                                        File documentFile = new File(docFilepath);
                                                        RequestParams params = new RequestParams();

                                                        // If a file is missing, put throws
                                                        // FileNotFoundException; the exception is only
                                                        // logged and the request is still sent.
                                                        try {
                                                            params.put("address", addressFile);
                                                        } catch (FileNotFoundException e) {
                                                            e.printStackTrace();
                                                        }
                                                        try {
                                                            params.put("document", documentFile);
                                                        } catch (FileNotFoundException e) {
                                                            e.printStackTrace();
                                                        }
                                                        // The school and reason text go out under the keys
                                                        // name1 and name2.
                                                        params.put("gender", gender);
                                                        params.put("studentName", studentNameValue);
                                                        params.put("parentName",parentNameValue);
                                                        params.put("parentMobile", parentContactValue);
                                                        params.put("homePhone", homeContactValue);
                                                        params.put("studentMobile", cellNumberValue);
                                                        params.put("addressType", selectAddressvalue);
                                                        params.put("position", pos);
                                                        params.put("documentType", selectDOCvalue);
                                                        params.put("medicalCondition", medical);
                                                        params.put("name1", currentSchoolValue);
                                                        params.put("name2", reasonInputValue);
                                                        params.put("activityDescription", actInvolvedValue);
                                                        // Save_FileTO_Server posts asynchronously, so the
                                                        // click returns at once and the outcome is handled
                                                        // in its callbacks.
                                                        Save_FileTO_Server(params);
                                                    } else {
                                                        actInvolved.setError("Cannot be blank!!");
                                                        actInvolved.requestFocus();
                                                    }
                                                }else {
                                                    ExternalFunction.Error_Message(AcademyActvity.this,"Please Select Position !!");
                                                }
                                            }else {
                                                ExternalFunction.Error_Message(AcademyActvity.this,"Please Select Image of Document type");
                                            }
                                        }else {
                                            ExternalFunction.Error_Message(AcademyActvity.this,"Please Select Image of Address type");
                                        }
                                    }else {
                                        reasonInput.setError("Cannot be Empty !!");
                                        reasonInput.requestFocus();
                                    }
                                }else {
                                    parentContact.setError("Number should be 10 digit !!");
                                    parentContact.requestFocus();
                                }
                            }else {
                                parentName.setError("Cannot be Empty");
                                parentName.requestFocus();
                            }
                        }else {
                            currentSchool.setError("Cannot be Empty");
                            currentSchool.requestFocus();
                        }
                    }else {

                        studentName.setError("Feild is Empty");
                        studentName.requestFocus();

                    }



            }

        });




    }

    /**
     * Binds every widget field by id; any new widget that a listener uses has to be bound here
     * before onCreate attaches listeners.
     */
    private void initView(){
        studentName=(EditText)findViewById(R.id.studentName);
        male=(RadioButton)findViewById(R.id.male);
        female=(RadioButton)findViewById(R.id.female);
        currentSchool=(EditText) findViewById(R.id.currentSchool);
        parentName=(EditText)findViewById(R.id.parentName);
        parentContact=(EditText)findViewById(R.id.parentContact);
        actInvolved=(EditText)findViewById(R.id.actInvolved);
        reasonInput=(EditText)findViewById(R.id.reasonInput);
        homeContact=(EditText)findViewById(R.id.homeContact);
        cellNumber=(EditText)findViewById(R.id.cellNumber);
        addressType=(Spinner)findViewById(R.id.addressType);
        docType=(Spinner)findViewById(R.id.docType);
        addressImg=(ImageView)findViewById(R.id.addressImg);
        docImg=(ImageView)findViewById(R.id.docImg);
        addressButton=(Button)findViewById(R.id.addressButton);
        docButton=(Button)findViewById(R.id.docButton);
        submit=(Button)findViewById(R.id.submit);
        goalKeeper=(CheckBox)findViewById(R.id.goalKeeper);
        forward=(CheckBox)findViewById(R.id.forward);
        midfield=(CheckBox)findViewById(R.id.midfield);
        defender=(CheckBox)findViewById(R.id.defender);
        medicalNo=(RadioButton) findViewById(R.id.medicalNo);
        medicalYes=(RadioButton)findViewById(R.id.medicalYes);


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {


        // Gallery result: only OK results are handled, so a cancelled pick returns without a
        // message, unlike the camera branch below.
        if (requestCode == RESULT_LOAD_IMAGE && resultCode == RESULT_OK) {

            // The picked content URI is turned into a file-system path so BitmapFactory can decode
            // the file directly.
            String filePath = getRealPathFromURI(data.getDataString());
            Log.e("Data", ":" + data.getDataString());
            Log.e("FilePath", ":" + filePath);
            // The last three characters give the extension; "photo.jpeg" yields "peg", which is
            // why the jpeg case is checked with endsWith instead.
            String fileType = filePath.substring(filePath.length() - 3, filePath.length());
            Log.e("fileType", ":" + fileType);
            if (fileType.equalsIgnoreCase("jpg") || fileType.equalsIgnoreCase("png") || filePath.toLowerCase(Locale.ROOT).endsWith("jpeg")) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // The bounds are read first, and the power-of-two inSampleSize keeps the longer
                // side at most 1024 px, so a large photo is never decoded at full size.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(filePath, options);
                // Example: for a 4000x3000 image the loop stops at inSampleSize 4, because 4000 is
                // not above 4096, and the image decodes at 1000x750.
                options.inSampleSize = 1;
                while (Math.max(options.outWidth, options.outHeight) > 1024 * options.inSampleSize) {
                    options.inSampleSize *= 2;
                }
                options.inJustDecodeBounds = false;
                Bitmap bitmap_galleryimage = BitmapFactory.decodeFile(filePath, options);
                // The saved copy is named after the current time to the second, so two saves
                // within the same second reuse the name and the older file is deleted.
                timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault())
                        .format(new Date());
                createDirectoryAndSaveFile(bitmap_galleryimage, timeStamp + ".jpg");
            } else {
                Toast.makeText(AcademyActvity.this, "Please select png or jpg file !!", Toast.LENGTH_LONG).show();
            }
        }

        // Camera result: the Intent data is not read, because the photo was written to fileUri.
        if (requestCode == CAMERA_CAPTURE_IMAGE_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {

                previewCapturedImage();

            } else if (resultCode == RESULT_CANCELED) {
                Toast.makeText(AcademyActvity.this,
                        "You cancelled image capture", Toast.LENGTH_SHORT)
                        .show();

            } else {
                Toast.makeText(AcademyActvity.this,
                        "Sorry! Failed to capture image", Toast.LENGTH_SHORT)
                        .show();
            }
        }

    }

    /**
     * Builds a timestamped target file, passes its URI as EXTRA_OUTPUT and starts the camera; if
     * no file can be made, it shows a toast and never launches the camera.
     */
    private void captureImage() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        fileUri = getOutputMediaFileUri(MEDIA_TYPE_IMAGE);
        if (fileUri == null) {
            Toast.makeText(AcademyActvity.this, "Sorry! Failed to capture image", Toast.LENGTH_SHORT).show();
            return;
        }

        intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);

        // start the image capture Intent
        startActivityForResult(intent, CAMERA_CAPTURE_IMAGE_REQUEST_CODE);
    }

    /**
     * Wraps getOutputMediaFile in a file URI and passes null through when no file could be made.
     */
    public Uri getOutputMediaFileUri(int type) {
        File mediaFile = getOutputMediaFile(type);
        return mediaFile == null ? null : Uri.fromFile(mediaFile);
    }

    /**
     * Reads the full-size photo the camera wrote to fileUri, downsamples it and hands it to
     * createDirectoryAndSaveFile, so the upload uses the compressed copy and not the original.
     */
    private void previewCapturedImage() {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // inSampleSize 8 decodes at 1/8 of the width and height, so a 4000x3000 photo becomes
            // 500x375, which is 1/64 of the pixels. The gallery path samples to at most 1024 px.
            options.inSampleSize = 8;
            Log.e("File URi", fileUri.getPath());
            Bitmap bitmap_ca = BitmapFactory.decodeFile(fileUri.getPath(), options);
            Log.e("File Path of Camera", ": " + addressFilePath);
            timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault())
                    .format(new Date());
            createDirectoryAndSaveFile(bitmap_ca, timeStamp + ".jpg");
        } catch (NullPointerException e) {
            // A null fileUri makes getPath throw; the catch only logs it, so no image is recorded
            // and submit will still ask for one.
            e.printStackTrace();
        }
    }

    /**
     * Static, so it uses no activity state; it returns null when the Pictures subfolder cannot be
     * created or when type is not MEDIA_TYPE_IMAGE.
     */
    private static File getOutputMediaFile(int type) {
        File mediaFile = null;

        // External sdcard location
        File mediaStorageDir = new File(
                Environment
                        .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                IMAGE_DIRECTORY_NAME);

        // Create the storage directory if it does not exist
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                Log.d(IMAGE_DIRECTORY_NAME, "Oops! Failed create "
                        + IMAGE_DIRECTORY_NAME + " directory");
                return null;
            }
        }

        // Create a media file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault())
                .format(new Date());
        // The file is named IMG_ plus a yyyyMMdd_HHmmss timestamp, and captureImage stores it in
        // fileUri for the later decode.
        if (type == MEDIA_TYPE_IMAGE) {
            mediaFile = new File(mediaStorageDir.getPath() + File.separator
                    + "IMG_" + timeStamp + ".jpg");
        }

        return mediaFile;
    }


    /**
     * Builds a fresh dialog on each call and keeps it in dialog so the inner listeners can dismiss
     * it; which slot the chosen image fills has already been decided by check.
     */
    private void OpenDialog() {

        dialog = new Dialog(AcademyActvity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.select_dialog);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        Button cancel = (Button) dialog.findViewById(R.id.cancel);
        select_camera = (ImageView) dialog.findViewById(R.id.select_camera);
        select_gallery = (ImageView) dialog.findViewById(R.id.select_gallery);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
            }
        });


        select_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog stays open when the device lacks a camera, so the user can still pick
                // from the gallery.
                if (isDeviceSupportCamera()) {
                    dialog.dismiss();
                    captureImage();
                } else {
                    Toast.makeText(AcademyActvity.this, "Your device is not supported camera Feature", Toast.LENGTH_LONG).show();
                }

            }
        });

        select_gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // ACTION_PICK on the external images collection returns a content URI, which
                // onActivityResult resolves through getRealPathFromURI.
                final Intent i = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(i, RESULT_LOAD_IMAGE);

            }
        });

        dialog.show();
    }

    /**
     * FEATURE_CAMERA reports a back-facing camera; the result decides whether the camera option
     * may launch.
     */
    private boolean isDeviceSupportCamera() {
        if (getApplicationContext().getPackageManager().hasSystemFeature(
                PackageManager.FEATURE_CAMERA)) {
            // this device has a camera
            return true;
        } else {
            // no camera on this device
            return false;
        }
    }

    /**
     * Writes the bitmap as a quality-20 JPEG under DirName in external storage, then records its
     * path and shows it in the image view chosen by check.
     */
    private void createDirectoryAndSaveFile(Bitmap imageToSave, String fileName) {

        File direct = new File(Environment.getExternalStorageDirectory() + "/DirName");

        if (!direct.exists()) {
            File directory = new File("/sdcard/DirName/");
            directory.mkdirs();
        }

        // An existing file with the same name is deleted first, so the newest save replaces it.
        File file = new File(new File("/sdcard/DirName/"), fileName);
        if (file.exists()) {
            file.delete();
        }
        // try-with-resources closes the stream even when an exception is thrown; any failure is
        // only logged, and the previous path and image view are left as they were.
        try (FileOutputStream out = new FileOutputStream(file)) {

            // When check holds neither value, the file is still created but stays empty, and no
            // path or view changes.
            if (check.equalsIgnoreCase("address")) {

                // compress runs before the path is recorded, so an image that failed to decode
                // (null) throws and leaves the slot empty. Submit reads the path only later.
                imageToSave.compress(Bitmap.CompressFormat.JPEG, 20, out);
                addressFilePath = file.getAbsolutePath();
                addressImg.setVisibility(View.VISIBLE);
                addressImg.setImageBitmap(imageToSave);
            } else if (check.equalsIgnoreCase("doc")) {
                imageToSave.compress(Bitmap.CompressFormat.JPEG, 20, out);
                docFilepath = file.getAbsolutePath();
                docImg.setVisibility(View.VISIBLE);
                docImg.setImageBitmap(imageToSave);

            }
            Log.e("Absolute PAth", ":" + addressFilePath);
            out.flush();
            out.close();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Resolves a URI string to a path: when the content resolver returns no cursor, the URI's own
     * path is used; otherwise the DATA column of the first row is read.
     */
    private String getRealPathFromURI(String contentURI) {
        Uri contentUri = Uri.parse(contentURI);
        Cursor cursor = getContentResolver().query(contentUri, null, null, null, null);
        if (cursor == null) {
            return contentUri.getPath();
        } else {
            cursor.moveToFirst();
            int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            String path = cursor.getString(idx);
            cursor.close();
            return path;
        }
    }


    /**
     * Shows a progress dialog, posts params as a multipart request to AppConstant.AcademyBooking,
     * and dismisses the dialog in both callbacks before reporting.
     */
    public void Save_FileTO_Server(RequestParams params) {


        final ProgressDialog pDialog = new ProgressDialog(this);
        pDialog.setMessage("Please Wait..");
        if (!pDialog.isShowing()) {
            pDialog.show();
        }

        AsyncHttpClient client = new AsyncHttpClient();
        Log.e(" URl Save Expences ", " : " + AppConstant.AcademyBooking);
        Log.e(" URl Data", " : " + params);
        client.post(AppConstant.AcademyBooking, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (pDialog.isShowing()) {
                    pDialog.dismiss();
                }


                try {
                    String response = new String(responseBody, "UTF-8");


                    Log.e("response Save ", String.valueOf(response));
                    JSONObject jsonResponse = new JSONObject(response);
                    Log.e("jsonResponse Save ", String.valueOf(jsonResponse));
                    // Success requires a body shaped like {"Android":[{"result":"Success"}]},
                    // compared case-insensitively; any other result shows the toast, and a body
                    // without that array lands in the JSONException toast.
                    if (jsonResponse.getJSONArray("Android").getJSONObject(0).optString("result").toString().equalsIgnoreCase("Success")) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(AcademyActvity.this);
                        builder.setTitle("Booking");
                        builder.setMessage("Your Booking has been submmited .We will contact you as soon as possible !!");
                        builder.setPositiveButton("ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // finish closes the form once the user acknowledges, so the
                                // entered data is not kept.
                                finish();
                            }
                        });
                        AlertDialog dialog = builder.create();
                        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
                        dialog.show();


                    } else {
                        Toast.makeText(AcademyActvity.this, "Request cannot be send currently", Toast.LENGTH_LONG).show();
                    }


                } catch (JSONException e) {
                    Toast.makeText(AcademyActvity.this, "Error Occured [Server's JSON response might be invalid]!", Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (pDialog.isShowing()) {
                    pDialog.dismiss();
                }
                // responseBody can be null on failure, which is why content is built only when it
                // exists.
                String content = null;
                try {
                    content = responseBody == null ? null : new String(responseBody, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // When Http response code is '404'
                if (statusCode == 404) {
                    Toast.makeText(AcademyActvity.this,
                            "Requested resource not found", Toast.LENGTH_LONG).show();
                }
                // When Http response code is '500'
                else if (statusCode == 500) {
                    Toast.makeText(AcademyActvity.this,
                            "Something went wrong at server end", Toast.LENGTH_LONG).show();
                    Log.e("Error", ":" + statusCode + ":" + error + ":" + content);
                }
                // When Http response code other than 404, 500
                else {
                    Log.e("Error", ":" + statusCode + ":" + error + ":" + content);
                    Toast.makeText(AcademyActvity.this,
                            "Internet Connection Problem !!!!!", Toast.LENGTH_LONG).show();
                }
            }
        });

    }

    /**
     * Requests the camera and storage permissions unless the rationale check for READ_PHONE_STATE
     * or ACCESS_FINE_LOCATION returns true, in which case no request is made.
     */
    private void requestCameraStoragePermissions() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_PHONE_STATE)
                || ActivityCompat
                .shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {


        } else {
            ActivityCompat.requestPermissions(this, PERMISSIONS_CAMERA_STORAGE, REQUEST_CAMERA_STORAGE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Only results for REQUEST_CAMERA_STORAGE are handled here; any other request code goes to
        // the superclass.
        if (requestCode == REQUEST_CAMERA_STORAGE) {

            if (PermissionUtil.verifyPermissions(grantResults)) {
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }





}
