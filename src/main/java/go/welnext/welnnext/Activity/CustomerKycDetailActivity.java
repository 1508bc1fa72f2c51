/*
 * Shows the KYC records for one case as a vertical list. onCreate reads case_id and app_id from
 * the intent, sets up the toolbar and a RecyclerView whose adapter wraps the initially empty
 * kycDetailList, and then calls getKycDetailData. That method POSTs both ids through the shared
 * Volley queue. When the response has status "200", it parses each kycData entry into a
 * CustomerKycDetail, appends it to the shared list and refreshes the adapter. Each row loads two
 * images with Glide, prepares a paused video on the one shared MediaController, reverse-geocodes
 * its coordinates, and toggles a hidden detail section from its detail button.
 */
package go.welnext.welnnext.Activity;

import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;

import go.welnext.welnnext.Models.CustomerKycDetail;
import go.welnext.welnnext.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class CustomerKycDetailActivity extends AppCompatActivity {
    @BindView(R.id.kyc_detail_recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.kyc_detail_toolbar)
    Toolbar mToolbar;
    /**
     * The same instance is held by the adapter. The response callback appends to it and then
     * notifies the adapter, so it must never be replaced.
     */
    ArrayList<CustomerKycDetail> kycDetailList;

    CustomerKycAdapter kycAdapter;
    StringRequest mStringRequest;

    String caseId,appId;
    /**
     * Holds the entry being parsed in the response loop; after the loop it keeps the last entry.
     */
    JSONObject mJsonObject;

    /**
     * One controller for all rows. playVideo re-anchors it to whichever VideoView was bound last,
     * and the scroll listener hides it.
     */
    MediaController mediaController;
    RequestQueue mRequestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.customer_kyc_deatil);

        ButterKnife.bind(this);

        // Without extras both ids stay null and are still put into the request parameters.
        if(getIntent().getExtras() != null) {
            caseId = getIntent().getStringExtra("case_id");
            appId = getIntent().getStringExtra("app_id");
        }
        mediaController = new MediaController(this);

        kycDetailList = new ArrayList<>();

        setSupportActionBar(mToolbar);
        mToolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        getSupportActionBar().setTitle("Customer KYC Detail");

        // Item changes don't change the RecyclerView's own size, so adapter updates can skip
        // re-measuring it.
        mRecyclerView.setHasFixedSize(true);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);

        kycAdapter = new CustomerKycAdapter(kycDetailList);

        mRecyclerView.setAdapter(kycAdapter);

        // Hides the shared controller on any scroll-state change, so it does not stay over a row
        // that has moved away from its anchor.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                mediaController.hide();
            }
        });

        // Called after the adapter is attached, so the notifyDataSetChanged in the response
        // reaches a wired-up list.
        getKycDetailData();
    }
    /**
     * Points the row's VideoView at the path, attaches and anchors the shared controller, then
     * seeks to the 100 ms position and stays paused. Nothing here calls start, so playback begins
     * only from the controller.
     */
    public void playVideo(VideoView mVideoView,String videoPath) {
        mVideoView.setVideoPath(videoPath);
        mVideoView.setMediaController(mediaController);
        mediaController.setAnchorView(mVideoView);
        mVideoView.seekTo(100);
        mVideoView.pause();

    }

    /**
     * Flips between GONE and VISIBLE. An INVISIBLE view counts as not GONE, so it becomes GONE.
     */
    public void hideAndShowDetail(View customerDetailView) {
        if (customerDetailView.getVisibility() == View.GONE) {
            customerDetailView.setVisibility(View.VISIBLE);
        } else {
            customerDetailView.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the first address line of the first geocoder result, looked up synchronously on the
     * calling thread, which is the row-binding thread here. Any exception in the lookup leaves the
     * result null.
     */
    public String getArea(double latitude, double longitude) {
        String addressLine=null;
        Geocoder geocoder
                = new Geocoder(
                getApplicationContext(),
                Locale.getDefault());

        try {
            // Get address from obtained location
            // using getFromLocation() method
            List<Address> addresses
                    = geocoder.getFromLocation(latitude,
                    longitude,
                    1);
            // An empty result list makes get(0) throw, and a null list makes it fail too. The
            // catch below turns both into a null return.
            Address address = addresses.get(0);
            addressLine = address.getAddressLine(0);
            Log.i("IGAP",addressLine);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return addressLine;
    }


    /**
     * Binds CustomerKycDetail entries to rows. It holds the activity's list by reference, so it
     * sees entries appended after the response arrives.
     */
    public class CustomerKycAdapter extends RecyclerView.Adapter<CustomerKycHolder> {
        ArrayList<CustomerKycDetail> kycList;

        /**
         * Prefix joined to each stored media path before the result is passed to
         * MySingleton.rewrite.
         */
        String bucketUrl = "https://kyc-storage.example/";

        public CustomerKycAdapter(ArrayList<CustomerKycDetail> kycList) {
            this.kycList = kycList;
        }

        @NonNull
        @Override
        public CustomerKycHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            // attachToRoot is false because RecyclerView attaches the row itself.
            View holderView = getLayoutInflater().inflate(R.layout.customer_kyc_detail_holder,viewGroup,false);
            return new CustomerKycHolder(holderView);
        }

        @Override
        public void onBindViewHolder(CustomerKycHolder customerKycHolder, int i) {

            CustomerKycDetail customerKycDetail = kycList.get(i);

            // Plain concatenation with no slash handling: a stored path "a/b.jpg" becomes the
            // prefix immediately followed by "a/b.jpg".
            String sourcePath = MySingleton.rewrite(bucketUrl + customerKycDetail.getSourcePicPath());
            String targetPath = MySingleton.rewrite(bucketUrl + customerKycDetail.getTargetPicPath());
            String videoPath = MySingleton.rewrite(bucketUrl + customerKycDetail.getVideoPath());
            String location = null;
            // The names are joined with no separator, so "Sam" and "Roy" show as "SamRoy".
            String custFullName = customerKycDetail.getCustFirstName() + customerKycDetail.getCustLastName();

            // Geocoding runs only when both coordinates are non-null, non-empty numbers (a JSON null
            // reads as the text "null"). Otherwise location stays null and the label shows empty text.
            if(customerKycDetail.getLat() != null && customerKycDetail.getLon() != null){
                if(!customerKycDetail.getLat().isEmpty() && !customerKycDetail.getLon().isEmpty()){
                    // A parse failure is caught here, so one bad coordinate still lets the rest of
                    // the row bind.
                    try {
                        double lat = Double.parseDouble(customerKycDetail.getLat());
                        double lng = Double.parseDouble(customerKycDetail.getLon());
                        // Repeats each time the row is bound, including when a recycled row
                        // scrolls back into view.
                        location = getArea(lat,lng);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }

            // Glide ties both loads to this activity's lifecycle and puts the result into the
            // recycled ImageViews.
            Glide.with(CustomerKycDetailActivity.this).load(sourcePath).into(customerKycHolder.sourceImageView);
            Glide.with(CustomerKycDetailActivity.this).load(targetPath).into(customerKycHolder.targetImageView);

            playVideo(customerKycHolder.videoView,videoPath);

            customerKycHolder.customerName.setText(custFullName);
            customerKycHolder.faceMatchingScore.setText(customerKycDetail.getPicMatchScore());
            customerKycHolder.customerCaseCode.setText(customerKycDetail.getCaseCode());
            customerKycHolder.kycLocation.setText(location);
            // Reset to GONE on every bind, so a recycled row never carries over an expanded
            // section from another entry.
            customerKycHolder.kycDetailLinearLayout.setVisibility(View.GONE);

            // A new listener on each bind replaces the old one and toggles only this holder's own
            // section.
            customerKycHolder.detailTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    hideAndShowDetail(customerKycHolder.kycDetailLinearLayout);
                }
            });

        }

        @Override
        public int getItemCount() {
            // Zero until the response has been parsed, so the list starts empty.
            return kycList.size();
        }
    }


    /**
     * The row's views are filled by ButterKnife.bind in the constructor, through the paired
     * binding class, which throws if any id is missing.
     */
    public class CustomerKycHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.source_image_view_kyc)
        ImageView sourceImageView;
        @BindView(R.id.target_image_view_kyc)
        ImageView targetImageView;
        @BindView(R.id.video_view)
        VideoView videoView;
        @BindView(R.id.kyc_customer_name)
        TextView customerName;
        @BindView(R.id.kyc_customer_case_code)
        TextView customerCaseCode;
        @BindView(R.id.kyc_face_similarity_score)
        TextView faceMatchingScore;
        @BindView(R.id.kyc_location)
        TextView kycLocation;
        @BindView(R.id.customer_kyc_detail_linear_layout)
        View kycDetailLinearLayout;
        @BindView(R.id.detail_btn)
        TextView detailTextView;

        public CustomerKycHolder(@NonNull View itemView) {
            super(itemView);

            ButterKnife.bind(this,itemView);

        }
    }

    /**
     * Adds one POST to the app-wide queue from MySingleton. Volley delivers the listeners on the
     * main thread, so the list and adapter are only touched there.
     */
    public void getKycDetailData() {

        mRequestQueue = MySingleton.getInstance(this).getRequestQueue();

        mStringRequest = new StringRequest(Request.Method.POST, "https://api.example/mobileapi/getKycData?key=YOUR_API_KEY",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {

                            JSONObject jsonObject = new JSONObject(response);

                                // The status is compared as the string "200". Any other value
                                // leaves the list unchanged and shows no message.
                                if (jsonObject.getString("status").equals("200")) {
                                  JSONArray jsonArray = jsonObject.getJSONArray("kycData");
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        // getString throws if any of the keys below is absent,
                                        // which jumps to the catch. Entries already added stay,
                                        // later ones are dropped, and a toast is shown.
                                        mJsonObject = jsonArray.getJSONObject(i);

                                        CustomerKycDetail customerKycDetail = new CustomerKycDetail();
                                        customerKycDetail.setAppId(mJsonObject.getString("app_id"));
                                        customerKycDetail.setAppStatus(mJsonObject.getString("appStatus"));
                                        customerKycDetail.setCaseCode(mJsonObject.getString("caseCode"));
                                        customerKycDetail.setCaseStatus(mJsonObject.getString("caseStatus"));
                                        customerKycDetail.setcId(mJsonObject.getString("c_id"));
                                        customerKycDetail.setCreatedAt(mJsonObject.getString("created_at"));
                                        customerKycDetail.setCustFirstName(mJsonObject.getString("custFirstName"));
                                        customerKycDetail.setCustKycStatus(mJsonObject.getString("custKYCStatus"));
                                        customerKycDetail.setCustLastName(mJsonObject.getString("custLastName"));
                                        customerKycDetail.setDcAgentId(mJsonObject.getString("dc_agent_id"));
                                        customerKycDetail.setDcId(mJsonObject.getString("dc_id"));
                                        // Server key lng fills the lon field. Both coordinates are
                                        // kept as strings and parsed only at bind time.
                                        customerKycDetail.setLat(mJsonObject.getString("lat"));
                                        customerKycDetail.setLon(mJsonObject.getString("lng"));
                                        // Read from key pciMatchScore and shown unchanged as the
                                        // score text.
                                        customerKycDetail.setPicMatchScore(mJsonObject.getString("pciMatchScore"));
                                        customerKycDetail.setReportStatus(mJsonObject.getString("reportStatus"));
                                        customerKycDetail.setSourcePicPath(mJsonObject.getString("sourcePicPath"));
                                        customerKycDetail.setTargetPicPath(mJsonObject.getString("targetPicPath"));
                                        customerKycDetail.setVideoPath(mJsonObject.getString("videoPath"));

                                        kycDetailList.add(customerKycDetail);
                                    }
                                }

                        } catch (Exception e) {
                            Toast.makeText(CustomerKycDetailActivity.this, "There is some issue with server, please contact to acme Solution", Toast.LENGTH_SHORT).show();
                        }
                        // Runs after success, after a non-200 status and after a parse failure
                        // alike, so the list shows whatever was appended.
                        kycAdapter.notifyDataSetChanged();

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {


            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Posting parameters to post url
                Map<String, String> params = new HashMap<>();

                // c_id carries the value read from the case_id extra.
                params.put("c_id", caseId);
                params.put("app_id",appId);

                return params;
            }
        };
        mRequestQueue.add(mStringRequest);
    }
}
