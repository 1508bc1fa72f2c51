/*
 * Runs the KYC capture screen. It shows a photo and a video passed in from a camera screen,
 * records one location fix with a reverse-geocoded address, and on submit uploads the media to an
 * S3 bucket and posts the case record to a server. Submission is a chain: getCredential fetches
 * AWS keys into fields, then uploadFileToAmazon runs on a worker thread and picks one of four
 * upload paths depending on which media exist. Transfer listeners then call compareFaces (only
 * when both photo and video exist) and sendKycData. Many fields carry state between these steps,
 * such as local paths, S3 keys, location strings, the match score and the upload counters. The
 * capture buttons hand the current paths to CameraActivity and finish this screen.
 */
package go.welnext.welnnext.Activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaRecorder;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amazonaws.auth.AWSCredentials;
import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.regions.Region;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.rekognition.AmazonRekognitionClient;
import com.amazonaws.services.rekognition.model.Attribute;
import com.amazonaws.services.rekognition.model.BoundingBox;
import com.amazonaws.services.rekognition.model.CompareFacesMatch;
import com.amazonaws.services.rekognition.model.CompareFacesRequest;
import com.amazonaws.services.rekognition.model.CompareFacesResult;
import com.amazonaws.services.rekognition.model.ComparedFace;
import com.amazonaws.services.rekognition.model.DetectFacesRequest;
import com.amazonaws.services.rekognition.model.DetectFacesResult;
import com.amazonaws.services.rekognition.model.FaceDetail;
import com.amazonaws.services.rekognition.model.Image;
import com.amazonaws.services.rekognition.model.S3Object;
import com.amazonaws.services.s3.AmazonS3;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.S3ClientOptions;
import com.amazonaws.services.s3.model.Bucket;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import go.welnext.welnnext.Other.SessionManager;
import go.welnext.welnnext.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.Security;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

/**
 * MediaRecorder.OnErrorListener is implemented only by onError below, which logs the event.
 */
public class KycActivity extends AppCompatActivity implements MediaRecorder.OnErrorListener {
    /**
     * Full on-disk path of the video, built in onResume. The video-only and both-media upload
     * branches read it, so a submit depends on onResume having run while a video name was set.
     */
    String path;
    ProgressDialog mProgressDialog;

    MediaController mediaController;
    MediaMetadataRetriever mediaMetadataRetriever;
    /**
     * Request code passed with the batch permission request in checkPermissions.
     */
    final  int MULTIPLE_PERMISSIONS = 1001;
    /**
     * Bucket used for every upload and for both Rekognition calls, which read the images back from
     * it by object key.
     */
    final  String MY_BUCKET = "customerkyc";
    String caseId,appId;
    LocationManager locationManager;
    LocationListener locationListener;
    boolean  gps_enabled;
    boolean network_enabled;
    Bitmap snapShotBitmap;
    File fSnapShot,uploadingVideo,uploadingImage;
    /**
     * videoFile and pictureFile come from the launching intent. mVideoPath and mImagePath are
     * tested alongside them everywhere, and a non-null mVideoPath wins when onResume builds the
     * video path.
     */
    String videoFile ,pictureFile,mVideoPath,mImagePath;
    SessionManager sessionManager;
    String userTypeId ,userId ,userType;
    /**
     * pic1Path, pic2Path and videoPath hold S3 object keys, not local paths. They stay null for
     * media that were not uploaded, and sendKycData then sends empty strings for them. latitudeG
     * and longitudeG hold the first location fix as float strings.
     */
    String pic1Path, pic2Path,videoPath,addressLine,area,faceMatchingResult,videoMatchScore,latitudeG,longitudeG;
    /**
     * Counters of finished transfers: completedUploadCount for the two-file video branch and
     * uploadCount for the three-file branch. Each is reset to zero when its target is reached, so
     * a later submit counts from zero.
     */
    int uploadCount,completedUploadCount;
   /**
    * Stay null until getCredential's response arrives with status "200". The submit button's
    * delayed check and every AWS client built in this class read them.
    */
   String ACCESS_KEY = null;
    String SECRET_KEY = null;
    RequestQueue mRequestQueue;
    StringRequest mStringRequest;
    Handler handler;
    /**
     * Runtime permissions requested together by checkPermissions; only the ones not yet granted
     * are asked for.
     */
    String[] permissions = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.RECORD_AUDIO
    };
    /**
     * Forwarded to CameraActivity by the photo button only when non-null.
     */
    String frameTime ;
    @BindView(R.id.scroll_view) ScrollView mScrollView;
    @BindView(R.id.view_location) LinearLayout loctView;
    @BindView(R.id.photo_view) ImageView photoHolderView;
    @BindView(R.id.vedio_veiw) VideoView videoView;
    @BindView(R.id.relativeId) RelativeLayout relativeLayout;
    @BindView(R.id.lat_kyc)  TextView latTv;
    @BindView(R.id.longi_kyc) TextView longiTv;
    @BindView(R.id.addr_kyc) TextView addrTv;
    @BindView(R.id.toolbar_kyc) Toolbar toolbar;
    /**
     * Bound as a group so that the single click handler, onButtonClick, serves all three buttons.
     */
    @BindViews({R.id.take_photo_button, R.id.record_video_button , R.id.submit_kyc_button})List<Button> buttonList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kyc);
        ButterKnife.bind(this);
        // Handler on the main looper. getAreaByLatLong runs on a worker thread and posts its view
        // updates through it, because views may only be touched from the UI thread.
        handler = new Handler(Looper.getMainLooper());
        // One non-cancelable dialog is shared by the whole submit chain. Each way that chain can
        // end (success, server error, transfer error or missing credentials) dismisses it.
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setMessage("Uploading data to server please wait...");
        mProgressDialog.setCancelable(false);
        mProgressDialog.setIndeterminate(true);
        // When extras exist, "pictureFile" wins over "imagePath" and "videoFile" wins over
        // "videoPath". The fallback keys are the ones onButtonClick puts on the CameraActivity
        // intent.
        if (getIntent().getExtras() != null) {
           if(getIntent().getStringExtra("pictureFile")==null){
               pictureFile = getIntent().getStringExtra("imagePath");
           }else {
               pictureFile = getIntent().getStringExtra("pictureFile");
           }
            if(getIntent().getStringExtra("videoFile")==null){
                videoFile = getIntent().getStringExtra("videoPath");
            }else{
                videoFile = getIntent().getStringExtra("videoFile");
            }
        }
           // Read outside the extras check; getStringExtra returns null when a key is absent. Both
           // values end up in S3 key prefixes and in the request parameters.
           caseId = getIntent().getStringExtra("case_id");
        appId = getIntent().getStringExtra("app_id");
        mediaController = new MediaController(KycActivity.this);
        mediaMetadataRetriever = new MediaMetadataRetriever();
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        getSupportActionBar().setTitle(" KYC ");
        // Hides the playback controls whenever the page scrolls, because they are anchored to the
        // video view, which moves with the scroll.
        mScrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                mediaController.hide();
            }
        });
        // This runs before checkPermissions. On a launch without location permission it therefore
        // shows the toast and returns, and this class does not call it again.
        getUserLocation();
        // Runtime permission requests only exist from API 23. On older versions the manifest
        // permissions are granted at install.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkPermissions();
        }
        // The session's user_type, user_type_id and user_id values feed the request parameters in
        // sendKycData.
        sessionManager = new SessionManager(KycActivity.this);
        userType = sessionManager.getUserDetails().get("user_type");
        userTypeId = sessionManager.getUserDetails().get("user_type_id");
        userId = sessionManager.getUserDetails().get("user_id");

    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    public void getUserLocation(){
        locationManager =(LocationManager)getSystemService(Context.LOCATION_SERVICE);
        // Returns early only when both fine and coarse location are denied; holding either one of
        // them passes this check.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(this, "please give the user permission", Toast.LENGTH_SHORT).show();
            return;
        }
        // One listener serves both providers. The first fix from either one stores the
        // coordinates, starts geocoding and unregisters the listener, so later fixes are ignored.
        locationListener = new LocationListener() {
            @Override
            public void onLocationChanged(final Location location) {
                final double lat = location.getLatitude();
                final double lon = location.getLongitude();
                // The value is narrowed to float, which keeps about seven significant digits. For
                // example, 12.971598765 becomes "12.971599", and that is the text the screen and
                // the request use.
                latitudeG = String.valueOf((float)lat);
              longitudeG = String.valueOf((float) lon);
                // Geocoder lookups block on the network, so they run on a new thread instead of
                // the location callback's thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        getAreaByLatLong(lat,lon);
                    }
                }).start();


                // removeUpdates detaches this listener from every provider it was registered with.
                // The GPS and network registrations below therefore both stop after the first fix.
                if (locationManager != null) {
                    locationManager.removeUpdates(locationListener);
                }
            }

            @Override
            public void onStatusChanged(String s, int i, Bundle bundle) {
            }
            @Override
            public void onProviderEnabled(String s) {
            }
            @Override
            public void onProviderDisabled(String s) {
            }
        };
        // Any exception from the provider query is swallowed, leaving the flag false, which leads
        // to the settings dialog below.
        try {
            gps_enabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception e) { }
        try {
            network_enabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        } catch (Exception e) {  }
        if (gps_enabled) {
            // A minimum time and distance of zero ask for updates as fast as the provider can
            // deliver them; the listener stops them after the first one.
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, locationListener);
        } else {
            // When the provider is off, the dialog's button opens the system location settings.
            // This method does not request the location again after the user returns.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("GPS is disabled in your device, please allow to enable GPS");
            builder.setPositiveButton("Allow", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    Intent callGPSSettingIntent = new Intent(
                            Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivity(callGPSSettingIntent);
                }
            });
            builder.show();
        }
        // The network provider is registered independently of GPS, so with both enabled, whichever
        // answers first supplies the fix. The dialog text here is the same as in the GPS case.
        if (network_enabled) {
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, locationListener);
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("GPS is disabled in your device, please allow to enable GPS");
            builder.setPositiveButton("Allow", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    Intent callGPSSettingIntent = new Intent(
                            Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivity(callGPSSettingIntent);
                }
            });
            builder.show();
        }
    }
    public  void getAreaByLatLong(double lat , double lng){
        // Called on a worker thread from the location listener. It writes addressLine and area,
        // which sendKycData reads later.
        Geocoder geocoder= new Geocoder(getApplicationContext(), Locale.getDefault());

        try {
            // Asks for at most one result. An empty list makes get(0) throw, and the catch below
            // logs that, leaving addressLine and area null and the location panel hidden.
            List<Address> addresses  = geocoder.getFromLocation(lat,lng, 1);
            Address address = addresses.get(0);
            addressLine = address.getAddressLine(0);
            // String concatenation turns a missing part into the text "null". For example, a
            // missing sub-thoroughfare with locality L gives "null  L".
            area = address.getSubThoroughfare() + "  " +address.getLocality() ;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // The panel is shown only when an address line was found. Latitude and
                    // longitude come from the fields written before the geocoding thread started.
                    if (addressLine != null) {
                        loctView.setVisibility(View.VISIBLE);
                        latTv.setText(latitudeG);
                        longiTv.setText(longitudeG);
                        addrTv.setText(addressLine);
                    }
                }
            });
            Log.i("IGAP",addressLine);
        } catch (Exception e) {

            e.printStackTrace();
        }
    }
    /**
     * Collects every permission not yet granted and requests them all in one call with
     * MULTIPLE_PERMISSIONS. It returns true only when all are already granted. The user's answer
     * arrives asynchronously, and onCreate ignores the return value.
     */
    private boolean checkPermissions() {
        int result;
        List<String> listPermissionsNeeded = new ArrayList<>();
        for (String p : permissions) {
            result = ContextCompat.checkSelfPermission(getApplicationContext(), p);
            if (result != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(p);
            }
        }

        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), MULTIPLE_PERMISSIONS);
            return false;
        }
        return true;
    }

    /**
     * Extracts a still frame from the recorded video, which later serves as the target image for
     * face comparison. The path is built from the intent's videoFile, not from mVideoPath.
     */
    public void getSnapShot(){
       String path = Environment.getExternalStorageDirectory() + "/Download/customCameraPath/" + videoFile  ;
        mediaMetadataRetriever.setDataSource(path);
        // The time is given in microseconds, so 3000000 asks for the frame at 3 seconds.
        // OPTION_CLOSEST returns the frame closest to that time, which need not be a sync frame.
        // If the result is null, fSnapShot keeps its previous value.
        snapShotBitmap = mediaMetadataRetriever.getFrameAtTime(3000000, MediaMetadataRetriever.OPTION_CLOSEST);
        if(snapShotBitmap != null) {

            try {
                // The snapshot is written to the app's private files directory under a fixed name,
                // so each call overwrites the previous one. Write errors are swallowed.
                fSnapShot = new File(getFilesDir(), "snapshot");
                fSnapShot.createNewFile();
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                snapShotBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                byte[] bitmapdata = bos.toByteArray();
                FileOutputStream fos = new FileOutputStream(fSnapShot);
                fos.write(bitmapdata);
                fos.flush();
                fos.close();
            } catch (IOException e) {}
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilds the video path and prepares the player each time the screen resumes.
        // getSnapShot also runs here, so fSnapShot is prepared before a submit whenever a video
        // name is set.
        if(videoFile!=null || mVideoPath!=null) {
            if(mVideoPath==null){
                path = Environment.getExternalStorageDirectory() + "/Download/customCameraPath/" + videoFile  ;
            }else {
                path = Environment.getExternalStorageDirectory() + "/Download/customCameraPath/" + mVideoPath;
            }
            videoView.setVideoPath(path);
            videoView.setMediaController(mediaController);
            videoView.setFocusable(true);
            mediaController.setAnchorView(videoView);

            // Seeking to 100 ms and then pausing positions the player without starting playback.
            videoView.seekTo(100);
            videoView.pause();
            getSnapShot();
        }
        if (pictureFile!=null || mImagePath!=null) {
          if(mImagePath==null){
              photoHolderView.setImageURI(Uri.parse(pictureFile));
          }else{
              photoHolderView.setImageURI(Uri.parse(pictureFile));
          }

        }
    }
    /**
     * Returns a timestamp with one-second resolution in the form yyyyMMdd_HHmmss. Calls made
     * within the same second return the same text, so the keys built in one branch differ only
     * through their prefixes.
     */
    public String uniqueNumber(){
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        return timeStamp;
    }

    /**
     * Returns true whenever an active network exists, even if it cannot reach the server. Submit
     * uses it only to decide whether to try at all.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null;
    }
    // Returns true when no face is found in the image.
public boolean detectFacesInImage(String path){
    // Each call builds a fresh client from the current key fields. When the system property
    // welnext.server is set, its value replaces the regional endpoint.
    AmazonRekognitionClient rekognitionClient = new AmazonRekognitionClient(
            new BasicAWSCredentials(ACCESS_KEY, SECRET_KEY));
    rekognitionClient.setRegion(Region.getRegion(Regions.AP_SOUTH_1));
    if (System.getProperty("welnext.server") != null) rekognitionClient.setEndpoint(System.getProperty("welnext.server"));
    // Rekognition reads the image straight from the bucket by its object key, so the image must
    // already be uploaded. All attributes are requested, but only the number of faces is used.
    DetectFacesRequest request = new DetectFacesRequest()
            .withImage(new Image()
                    .withS3Object(new S3Object()
                            .withName(path)
                            .withBucket(MY_BUCKET)))
            .withAttributes(String.valueOf(Attribute.ALL));
    // This is a blocking network call. It is reached only from compareFaces, which runs inside the
    // worker thread started by the three-file upload branch.
    DetectFacesResult result = rekognitionClient.detectFaces(request);
     List<FaceDetail>faceDetails = result.getFaceDetails();
    Log.d("faceDetail","isEmplty :"+ faceDetails.isEmpty()+"  faceSize" + faceDetails.size());
    return faceDetails.isEmpty();
}
    /**
     * Compares the face in the uploaded photo (the source) with faces in the video snapshot (the
     * target), both looked up by S3 key. The similarity is stored in faceMatchingResult for
     * sendKycData. If the target has no face, no comparison is made and the score keeps its
     * previous value.
     */
    public void compareFaces(String sourceImagePath , String targetImagePath) {
        // Rekognition only reports matches at or above this similarity percentage. A snapshot face
        // scoring 15 is therefore listed as unmatched and leaves faceMatchingResult unchanged.
        Float similarityThreshold = 20F;
        boolean isFaceEmpty =   detectFacesInImage(targetImagePath);
        if(!isFaceEmpty){
        AmazonRekognitionClient rekognitionClient = new AmazonRekognitionClient(
                new BasicAWSCredentials(ACCESS_KEY, SECRET_KEY));
        rekognitionClient.setRegion(Region.getRegion(Regions.AP_SOUTH_1));
        if (System.getProperty("welnext.server") != null) rekognitionClient.setEndpoint(System.getProperty("welnext.server"));
               Image source = new Image()
                .withS3Object(new S3Object()
                        .withName(sourceImagePath)
                        .withBucket(MY_BUCKET));
        Image target = new Image()
                .withS3Object(new S3Object()
                        .withName(targetImagePath)
                        .withBucket(MY_BUCKET));
        CompareFacesRequest request = new CompareFacesRequest()
                .withSourceImage(source)
                .withTargetImage(target)
                .withSimilarityThreshold(similarityThreshold);
        CompareFacesResult compareFacesResult = rekognitionClient.compareFaces(request);

        List<CompareFacesMatch> faceMatches = compareFacesResult.getFaceMatches();
        // With several matching faces, the loop overwrites faceMatchingResult each time, so the
        // last match's similarity is sent. For example, matches of 98.1 and 45.0 in that order
        // leave "45.0".
        for (CompareFacesMatch match : faceMatches) {
            ComparedFace face = match.getFace();
            BoundingBox position = face.getBoundingBox();
            faceMatchingResult = match.getSimilarity().toString();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                }
            });
            Log.d("facess","Face at " + position.getLeft().toString() + " left and top " + position.getTop()+ " matches with " + match.getSimilarity().toString()+ "% confidence.");
        }
        // Unmatched faces and orientation corrections are only logged.
        List<ComparedFace> uncompared = compareFacesResult.getUnmatchedFaces();
        Log.d("faceUncompare","There was " + uncompared.size()+ " face(s) that did not match");
        Log.d("sourcefaceori","Source image rotation: " + compareFacesResult.getSourceImageOrientationCorrection());
        Log.d("targetfaceori","target image rotation: " + compareFacesResult.getTargetImageOrientationCorrection());
    }}
    /**
     * Shrinks an image and overwrites the same file with the smaller JPEG, returning the same File
     * object. Any failure, including a null file, is rethrown as IOException, and the submit
     * thread catches it.
     */
    public File  saveBitmapToFile(File file) throws IOException {
        try {
            // BitmapFactory options to downsizing the image
            BitmapFactory.Options o = new BitmapFactory.Options();
            // With inJustDecodeBounds set, the decoder allocates no bitmap and only fills outWidth
            // and outHeight with the raw image size.
            o.inJustDecodeBounds = true;
            o.inSampleSize = 6;
            // factor of downsizing the image
            FileInputStream inputStream = new FileInputStream(file);
            BitmapFactory.decodeStream(inputStream, null, o);
            inputStream.close();
            // The new size we want to scale to
            final int REQUIRED_SIZE=45;

            // Find the correct scale value. It should be the power of 2.
            int scale = 1;
            // Doubles scale while one more halving would keep both sides at least 45 pixels. For a
            // 4000x3000 photo the test passes up to scale 32 (62 and 46) and fails at 64 (31 and
            // 23). The image is therefore decoded at 1/64 size, about 62x46.
            while (o.outWidth / scale / 2 >= REQUIRED_SIZE && o.outHeight / scale / 2 >= REQUIRED_SIZE) {
                scale *= 2;
            }
            BitmapFactory.Options o2 = new BitmapFactory.Options();
            o2.inSampleSize = scale;
            inputStream = new FileInputStream(file);
            Bitmap selectedBitmap = BitmapFactory.decodeStream(inputStream, null, o2);
            inputStream.close();
            // createNewFile does nothing when the file already exists, and the FileOutputStream
            // truncates it. The original full-size image is therefore replaced.
            file.createNewFile();
            FileOutputStream outputStream = new FileOutputStream(file);
            // Quality 100 keeps JPEG loss minimal; the size reduction comes from the sampling
            // above.
            selectedBitmap.compress(Bitmap.CompressFormat.JPEG, 100 , outputStream);
            return file;
        }catch (Exception e){
            throw new IOException(e);
        }

    }
    /**
     * Runs on the worker thread started by the submit button and picks one of four paths depending
     * on which media are present. With no media it shows a toast. With only a photo, it uploads
     * the photo as the source image. With only a video, it uploads the video and its snapshot.
     * With both, it uploads the photo, the snapshot and the video, then compares faces. Each
     * upload path calls sendKycData once its uploads complete, and a transfer error dismisses the
     * dialog.
     */
    public void uploadFileToAmazon() throws IOException {
        AWSCredentials credentials = new BasicAWSCredentials(ACCESS_KEY, SECRET_KEY);
        AmazonS3  s3 = new AmazonS3Client(credentials);
        // Caps the JVM's DNS cache at 60 seconds, so a change in the endpoint's address is picked
        // up.
        Security.setProperty("networkaddress.cache.ttl", "60");
        s3.setRegion(Region.getRegion(Regions.AP_SOUTH_1));
        // A custom endpoint also switches the client to path-style URLs, which put the bucket in
        // the path instead of the host name.
        if (System.getProperty("welnext.server") != null) {
            s3.setEndpoint(System.getProperty("welnext.server"));
            s3.setS3ClientOptions(S3ClientOptions.builder().setPathStyleAccess(true).build());
        }
        // Lists the buckets only to log them. This blocking network call is made twice before any
        // upload starts, and if it throws, the submit ends with the error toast.
        List<Bucket> buckets = s3.listBuckets();
        for (Bucket bucket : buckets) {
            Log.d("Bucket ", "Name " + bucket.getName() + " Owner " + bucket.getOwner() + " Date " + bucket.getCreationDate());
        }
        Log.d("Size ", "" + s3.listBuckets().size());
        TransferUtility transferUtility =
                new TransferUtility(s3, getApplicationContext());
        if((videoFile == null && mVideoPath==null) && (pictureFile==null && mImagePath == null)){
            // Dialogs and toasts must be touched on the UI thread, so this worker posts them
            // through runOnUiThread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mProgressDialog.dismiss();
                    Toast.makeText(KycActivity.this, "please first capture the image and video then submit", Toast.LENGTH_SHORT).show();
                }
            });
        }
        else if((pictureFile!=null|| mImagePath!=null) && (videoFile==null && mVideoPath==null)){
            // The user's photo file itself is shrunk in place before the upload.
            File sourceImageFile=saveBitmapToFile(new File(pictureFile));
           // Keys are prefixed with the application id; for example, app id A7 gives
           // "A7/sourceImage<timestamp>.jpg".
           pic1Path = appId+"/sourceImage"+uniqueNumber()+".jpg";
            TransferObserver observerOne = transferUtility.upload(
                    MY_BUCKET, pic1Path,
                    sourceImageFile
            );
            observerOne.setTransferListener(new TransferListener() {
                @Override
                public void onStateChanged(int id, TransferState state) {
                    // Only one file is uploaded here, so its COMPLETED state triggers the data
                    // post directly.
                    if(state.name()== "COMPLETED") {
                        sendKycData();
                        mProgressDialog.dismiss();
                    }
                }
                @Override
                public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
                }
                @Override
                public void onError(int id, Exception ex) {
                    mProgressDialog.dismiss();
                }
            });

        }
        else if((videoFile!=null || mVideoPath!=null) && (pictureFile==null && mImagePath==null)){
            // Uses the path field built in onResume and the snapshot written by getSnapShot. If no
            // frame was ever extracted, fSnapShot is null, saveBitmapToFile throws, and the submit
            // ends with the error toast.
            File videoToUpload = new File(path);
            File targetImageFile=saveBitmapToFile(fSnapShot);
            final List<File> fileList = new ArrayList<>();
            final List<String> keyList = new ArrayList<>();
            pic2Path = appId+"/targetImage"+uniqueNumber()+".jpg";
            videoPath = appId+"/video_kyc"+uniqueNumber()+".mp4";
            fileList.add(videoToUpload);
            fileList.add(targetImageFile);
            keyList.add(videoPath);
            keyList.add(pic2Path);
            // Both transfers share completedUploadCount, and whichever finishes second sees the
            // count reach 2, resets it and posts the data. This branch does no face comparison, so
            // picMatchScore is sent empty.
            for(int i =0 ;i<fileList.size(); i++) {
                final int finalI = i;
                TransferObserver observer = transferUtility.upload(MY_BUCKET, keyList.get(i), fileList.get(i));
                observer.setTransferListener(new TransferListener() {
                    @Override
                    public void onStateChanged(int id, TransferState state) {

                        if (state.name() == "COMPLETED") {
                            Log.d("stateChanged", "ID " + id + "\nState " + state.name() + "\nImage ID " + keyList.get(finalI));
                            completedUploadCount++;
                            mProgressDialog.show();
                        }
                        if (completedUploadCount == 2) {
                            completedUploadCount = 0;
                           sendKycData();
                            mProgressDialog.dismiss();
                        }
                    }

                    @Override
                    public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
                    }
                    @Override
                    public void onError(int id, Exception ex) {
                        // An error on either transfer only dismisses the dialog; sendKycData is
                        // called only after both transfers complete.
                        mProgressDialog.dismiss();
                    }
                });
            }
        } else{
            // Kept in fields so that sendKycData can delete these local files after a successful
            // response.
            uploadingVideo = new File(path);
            uploadingImage =  new File(pictureFile);
            File sourceImageFile=saveBitmapToFile(uploadingImage);
            File targetImageFile=saveBitmapToFile(fSnapShot);
            final List<File> fileList = new ArrayList<>();
            final List<String> keyList = new ArrayList<>();
            videoPath = appId+"/video_kyc"+uniqueNumber()+".mp4";
            pic1Path = appId+"/sourceImage"+uniqueNumber()+".jpg";
            pic2Path = appId+"/targetImage"+uniqueNumber()+".jpg";
            // The index order matters: keyList.get(0) must be the photo and get(1) the snapshot,
            // because the completion handler passes those two keys to compareFaces as source and
            // target.
            fileList.add(sourceImageFile);
            fileList.add(targetImageFile);
            fileList.add(uploadingVideo);
            keyList.add(pic1Path);
            keyList.add(pic2Path);
            keyList.add(videoPath);
            for(int i =0 ;i<fileList.size(); i++) {
                final int finalI = i;
                TransferObserver observer = transferUtility.upload(
                        MY_BUCKET, keyList.get(i),
                        fileList.get(i)
                );
                observer.setTransferListener(new TransferListener() {
                    @Override
                    public void onStateChanged(int id, TransferState state) {

                        if(state.name() == "COMPLETED") {
                            Log.d("stateChanged", "ID " + id + "\nState " + state.name() + "\nImage ID " + keyList.get(finalI));
                            uploadCount++;
                        }
                        Log.d("stateChanged", "ID " + id + "\nState " + state.name() + "\nImage ID ");
                            // The check sits outside the COMPLETED test, but uploadCount only
                            // grows on completion. It therefore fires on the state change that
                            // completes the third file, whatever order the photo, snapshot and
                            // video finish in.
                            if (uploadCount == 3) {
                                Log.d("fileUpload", "file uploaded successfully");
                                mProgressDialog.show();
                                uploadCount =0;
                                // Rekognition calls block on the network, so the comparison and
                                // the post run on a new thread. Any exception there, including one
                                // from compareFaces, dismisses the dialog without posting.
                                Thread thread = new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            compareFaces(keyList.get(0), keyList.get(1));
                                            sendKycData();
                                            mProgressDialog.dismiss();
                                        }catch (Exception e){
                                            mProgressDialog.dismiss();
                                            e.printStackTrace();
                                        }

                                    }
                                });
                                thread.start();
                            }

                    }
                    @Override
                    public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
                    }
                    @Override
                    public void onError(int id, Exception ex) {
                        mProgressDialog.dismiss();
                    }
                });
            }
        }
    }
    /**
     * Deletes both local files only when both still exist. If the video is still there after the
     * direct delete, it falls back to Context.deleteFile by name, which looks only in the app's
     * private files directory.
     */
    public  void deleteKyc(File vdeoDelete , File picDelete ){
        if(vdeoDelete.exists() && picDelete.exists()){
            try {
                vdeoDelete.getCanonicalFile().delete();
                picDelete.getCanonicalFile().delete();
            } catch(IOException e) {
                Toast.makeText(this, "Something wrong happen while file is deleting..", Toast.LENGTH_SHORT).show();
            }
            if(vdeoDelete.exists()){
                this.getApplicationContext().deleteFile(vdeoDelete.getName());
                this.getApplicationContext().deleteFile(picDelete.getName());
            }
        }
    }
    /**
     * Posts the case record to the server as form parameters. On status "200" it closes the
     * screen, first deleting the local photo and video if both exist. Only the three-file branch
     * sets uploadingImage and uploadingVideo, so only that branch deletes them. Other statuses,
     * parse errors and network errors show a toast and keep the screen open.
     */
    public void sendKycData(){
        mRequestQueue = MySingleton.getInstance(KycActivity.this).getRequestQueue();
        String url = "https://api.example/mobileapi/addCustomerKyc?key=YOUR_API_KEY";
        mStringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            public void onResponse(String s) {
                try {
                    JSONObject jObject = new JSONObject(s);
                    // The status is read with getString, which also accepts a numeric 200. A
                    // missing key throws, and the catch below handles it.
                    if (jObject.getString("status").equals("200")){
                        mProgressDialog.dismiss();
                        if(uploadingImage != null && uploadingVideo != null && uploadingImage.exists() && uploadingVideo.exists()){
                            deleteKyc(uploadingVideo,uploadingImage);
                        }
                        Toast.makeText(KycActivity.this, "your Kyc has been successfully submitted", Toast.LENGTH_LONG).show();
                        finish();

                    }else{
                        mProgressDialog.dismiss();
                        Toast.makeText(KycActivity.this, "something went wrong please try again or contact to acme solution", Toast.LENGTH_SHORT).show();

                    }
                } catch (Exception e) {
                            mProgressDialog.dismiss();
                    Toast.makeText(KycActivity.this, "There is some issue with server, please contact to acme Solution", Toast.LENGTH_SHORT).show();
                }
            }
        },
                new Response.ErrorListener() {
                    public void onErrorResponse(VolleyError volleyError) {
                        mProgressDialog.dismiss();
                        Toast.makeText(KycActivity.this, "There is some issue with server, please contact to acme Solution", Toast.LENGTH_SHORT).show();
                        volleyError.printStackTrace();
                    }
                }) {
            // Volley calls this when it builds the request body. Every optional value is sent as
            // an empty string when unset, so the server always receives the same set of keys.
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> parameters = new HashMap<>();
                // Only a DCAGENT user is sent as the agent; any other user type sends "0".
                if(userType.equals("DCAGENT")){
                    parameters.put("dcAgentId",userId);
                }else {
                    parameters.put("dcAgentId","0");
                }
                parameters.put("dcID",userTypeId);
                parameters.put("appID",appId);
                parameters.put("cID",caseId);
                if(latitudeG==null){
                    parameters.put("lat","");
                }else {
                    parameters.put("lat", latitudeG);
                }
                if(longitudeG==null){
                    parameters.put("lng","");
                }else {
                    parameters.put("lng", longitudeG);
                }
                if(area!=null){
                    parameters.put("area", area);
                }else{
                    parameters.put("area", "");
                }
                if(pic2Path==null){
                    parameters.put("targetPicPath","");
                }else {
                    parameters.put("targetPicPath", pic2Path);
                }
                if(pic1Path==null){
                    parameters.put("sourcePicPath","");
                }else {
                    parameters.put("sourcePicPath", pic1Path);
                }
                // Only compareFaces sets faceMatchingResult, so it is empty unless both photo and
                // video were uploaded and a match was found.
                if(faceMatchingResult!=null){
                    parameters.put("picMatchScore",faceMatchingResult);
                }else {
                    parameters.put("picMatchScore","");
                }
                if(videoPath==null){
                    parameters.put("videoPath","");
                }else {
                    parameters.put("videoPath", videoPath);
                }
                if(videoMatchScore!=null){
                    parameters.put("videoMatchScore",videoMatchScore);
                }else {
                    parameters.put("videoMatchScore","");
                }
                parameters.put("userID",userId);
                return parameters;
            }
        };
        mRequestQueue.add(mStringRequest);
    }
    /**
     * The two capture buttons open CameraActivity and finish this screen, passing along the media
     * already captured. Submit fetches credentials and then starts the upload.
     */
    @OnClick({ R.id.take_photo_button, R.id.submit_kyc_button, R.id.record_video_button})
    public void onButtonClick(View view) {
        switch (view.getId()) {
            case R.id.take_photo_button:
                Intent intent = new Intent(KycActivity.this , CameraActivity.class);
                // Passes the existing video under the "videoPath" key, which onCreate also accepts
                // as a fallback. The extra keyed "true" carries an empty string here and "true"
                // from the video button.
                if(videoFile!=null) {
                    intent.putExtra("videoPath", videoFile);
                }
                if(frameTime!=null){
                    intent.putExtra("framesTiming",frameTime);
                }
                intent.putExtra("case_id",caseId);
                intent.putExtra("app_id",appId);
                intent.putExtra("true","");
                startActivity(intent);
                finish();
                break;
            case R.id.record_video_button:
                Intent recordIntent = new Intent(KycActivity.this , CameraActivity.class);
                if(pictureFile!= null) {
                    recordIntent.putExtra("imagePath" ,pictureFile );
                }
                recordIntent.putExtra("case_id",caseId);
                recordIntent.putExtra("app_id",appId);
                recordIntent.putExtra("true","true");
                startActivity(recordIntent);
                finish();
                break;
            case R.id.submit_kyc_button:
                // getCredential is asynchronous. The check 500 ms later goes ahead only if the
                // response has already stored both keys; otherwise the dialog is dismissed with an
                // error toast, and the user must tap submit again.
                if(isNetworkConnected()){
                    getCredential();
                    mProgressDialog.show();
                    // This is a new Handler bound to the calling thread (the UI thread here), and
                    // it shadows the field of the same name.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if(ACCESS_KEY!= null && SECRET_KEY !=null) {
                                // The upload runs on its own thread because the S3 and Rekognition
                                // clients block on the network. Any exception it throws becomes a
                                // dismissed dialog and a toast on the UI thread.
                                Thread thread = new Thread((new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            uploadFileToAmazon();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    mProgressDialog.dismiss();
                                                    Toast.makeText(KycActivity.this, "something went wrong please try again or contact to acme solution", Toast.LENGTH_SHORT).show();
                                                }
                                            });
                                        }
                                    }
                                }));
                                thread.start();
                            }else {
                                Log.d("credential","not getting aws creedemtial");
                                mProgressDialog.dismiss();
                                Toast.makeText(KycActivity.this, "something went wrong please try again or contact to acme solution", Toast.LENGTH_SHORT).show();
                            }
                        }
                    } , 500);

                }else{
                    Toast.makeText(KycActivity.this, "please check your internet connection", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Only logs the error; the error codes are not acted on.
     */
    @Override
    public void onError(MediaRecorder mediaRecorder, int i, int i1) {
        Log.d("recordingError","got an recording error");
    }
    /**
     * Fetches AWS keys from the server and stores them in ACCESS_KEY and SECRET_KEY. A status
     * other than "200" or a parse error leaves the fields as they were, without any message. A
     * network error shows the error's text in a toast.
     */
    public  void getCredential() {
        RequestQueue requestQueue = MySingleton.getInstance(KycActivity.this).getRequestQueue();
        String url = "https://api.example/mobileapi/getCredential?key=YOUR_API_KEY";
        StringRequest credentialRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            public void onResponse(String s) {
                try {
                    JSONObject jObject = new JSONObject(s);
                    if (jObject.getString("status").equals("200")){
                        ACCESS_KEY =   jObject.getString("accessKey");
                        SECRET_KEY = jObject.getString("secretKey");
                    }
                } catch (Exception e) {
                }
            }
        },
                new Response.ErrorListener() {
                    public void onErrorResponse(VolleyError volleyError) {
                        Toast.makeText(KycActivity.this, ""+volleyError, Toast.LENGTH_SHORT).show();
                    }
                });
        requestQueue.add(credentialRequest);
    }
}
