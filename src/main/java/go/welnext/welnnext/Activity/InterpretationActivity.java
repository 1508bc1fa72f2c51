/*
 * Shows a case's report PDF beside a TMT/ECG interpretation form and posts the doctor's findings
 * to a server. onCreate reads the case identifiers from the launching Intent and hides every form
 * section. It then starts two independent Volley requests: one fetches the case details, whose
 * comma-separated test code decides which form sections appear, and one fetches the report name so
 * the matching file in the public Downloads folder can be rendered. On submit,
 * checkingEditTextField runs, after a fingerprint check when biometrics are available, and only a
 * passing form reaches submitInterpretation. testCodeArray and insuranceCompanyName are shared by
 * the display, validation and request-building steps, which all branch on them the same three
 * ways.
 */
package go.welnext.welnnext.Activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.biometric.BiometricPrompt;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;
import com.google.android.material.textfield.TextInputLayout;
import com.shockwave.pdfium.PdfDocument;

import go.welnext.welnnext.Models.DoctorInterpretationList;
import go.welnext.welnnext.Other.BiometricUtils;
import go.welnext.welnnext.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as its own spinner selection listener and as the PDF viewer's page-change and load-complete
 * listener, so those callbacks arrive in onItemSelected, onPageChanged and loadComplete below.
 */
public class InterpretationActivity extends AppCompatActivity implements AdapterView.OnItemSelectedListener, OnPageChangeListener, OnLoadCompleteListener {
    /**
     * Views are injected by ButterKnife.bind in onCreate and are null until that call, so nothing
     * may touch them before it.
     */
    @BindView(R.id.interpretation_toolbar)
    Toolbar toolbar;
    /**
     * Overall TMT status text; it is required with the other TMT fields and sent as status_tmt.
     */
    @BindView(R.id.status_edt_tmt)
    EditText statusEdtTmt;
    @BindView(R.id.status_layout_tmt)
    TextInputLayout statusTmtLayout;
    /**
     * Overall ECG status text; it is required with the other ECG fields and sent as status_ecg.
     */
    @BindView(R.id.status_edt_ecg)
    EditText statusEcgEdt;
    @BindView(R.id.status_layout_ecg)
    TextInputLayout statusEcgInputLayout;
    @BindView(R.id.submit_button)
    Button submitButton;
    @BindView(R.id.doctor_qualification_tmt_tv)
    TextView doctorQualificationTmtTv;
    @BindView(R.id.doctor_name_tv)
    TextView doctorNameTmtTv;
    @BindView(R.id.doctor_registration_no_tmt_tv)
    TextView doctorRegistrationTmtTv;
    @BindView(R.id.ic_tmt_tv)
    TextView insuranceCompanyTv;
    @BindView(R.id.client_name_tmt_tv)
    TextView clientNameTmtTv;
    @BindView(R.id.application_number_tmt_tv)
    TextView applicationNumberTmtTv;
    @BindView(R.id.gowelnext_ref_tmt_tv)
    TextView gowelRefTmtTv;
    /**
     * Only ever holds one label built from the test code, so it informs rather than chooses;
     * selecting only restyles its text in onItemSelected.
     */
    @BindView(R.id.tmt_ecg_interpretation_spinner)
    Spinner spinner;
    /**
     * The TMT, ECG and insurer-specific sections all start hidden in viewRelatedWork and are
     * revealed by showingFormForTmtAndEcg once the test code is known.
     */
    @BindView(R.id.tmt_interpretation_layout)
    View tmtInterpretationView;
    @BindView(R.id.ecg_interpretation_layout)
    View ecgInterpretationView;
    @BindView(R.id.exide_cmo_sheet)
    View exideCmoSheetView;
    /**
     * Tapping this label expands or collapses tmtInterpretationAutofillField; its trailing plus or
     * minus icon shows which state it is in.
     */
    @BindView(R.id.hideNshowInfo)
    TextView hideNShowTv;
    @BindView(R.id.tmt_interpretation_autofill_field)
    LinearLayout tmtInterpretationAutofillField;

    /**
     * TMT detail fields: each must be non-empty for a TMT-only or combined case outside the
     * insurer-specific sheet, and each one maps to one *_tmt POST key.
     */
    @BindView(R.id.suggestion_edt)
    EditText suggestionEdt;
    @BindView(R.id.suggestion_layout)
    TextInputLayout suggestionTmtInputLayout;
    @BindView(R.id.suggestion_edt_ecg)
    EditText suggestionEcgEdt;
    @BindView(R.id.suggestion_layout_ecg)
    TextInputLayout suggestionEcgInputLayout;
    @BindView(R.id.ecgAtRest_edt)
    EditText ecgAtRestEdt;
    @BindView(R.id.ecgAtRest_layout)
    TextInputLayout ecgAtRestTmtInputLayout;
    @BindView(R.id.heartRate_edt)
    EditText heartRateEdt;
    @BindView(R.id.heartRate_layout)
    TextInputLayout heartRateTmtInputLayout;
    @BindView(R.id.sttChanges_edt)
    EditText sttChangesEdt;
    @BindView(R.id.sttChanges_layout)
    TextInputLayout sttChangesTmtInputLayout;
    @BindView(R.id.chestPain_edt)
    EditText chestPainEdt;
    @BindView(R.id.chestPain_layout)
    TextInputLayout chestPainTmtInputLayout;
    @BindView(R.id.bpResponse_edt)
    EditText bpResponseEdt;
    @BindView(R.id.bpResponse_layout)
    TextInputLayout bpResponseTmtInputLayout;
    @BindView(R.id.breathlesness_edt)
    EditText breathlessnessEdt;
    @BindView(R.id.breathlesness_layout)
    TextInputLayout breathelesnessTmtInputLayout;
    @BindView(R.id.arrhythamia_edt)
    EditText arrhythamiaEdt;
    @BindView(R.id.arrhythamia_layout)
    TextInputLayout arrhythamiaTmtInputLayout;
    @BindView(R.id.exercise_edt)
    EditText exerciseEdt;
    @BindView(R.id.exercise_layout)
    TextInputLayout exerciseTmtInputLayout;


    /**
     * ECG detail fields: each must be non-empty for an ECG-only or combined case outside the
     * insurer-specific sheet, and each one maps to one *_ecg POST key.
     */
    @BindView(R.id.rate_edt_ecg)
    EditText rateEcgEdt;
    @BindView(R.id.rate_layout_ecg)
    TextInputLayout rateEcgInputLayout;
    @BindView(R.id.rhythm_edt_ecg)
    EditText rhythmEcgEdt;
    @BindView(R.id.rhythm_ecg_layout)
    TextInputLayout rhythmEcgInputLayout;
    @BindView(R.id.axis_edt_ecg)
    EditText axisEcgEdt;
    @BindView(R.id.axis_layout_ecg)
    TextInputLayout axisEcgInputLayout;
    @BindView(R.id.pwave_edt_ecg)
    EditText pWaveEcgEdt;
    @BindView(R.id.pwave_layout_ecg)
    TextInputLayout pWaveEcgInputLayout;
    @BindView(R.id.prSegmentInterval_edt_ecg)
    EditText prSegmentEcgEdt;
    @BindView(R.id.prSegmentInterval_layout_ecg)
    TextInputLayout prSegmentEcgInputLayout;
    @BindView(R.id.qWave_edt_ecg)
    EditText qWaveEcgEdt;
    @BindView(R.id.qWave_layout_ecg)
    TextInputLayout qWaveEcgInputLayout;
    @BindView(R.id.rWave_edt_ecg)
    EditText rWaveEcgEdt;
    @BindView(R.id.rWave_layout_ecg)
    TextInputLayout rWaveEcgInputLayout;
    @BindView(R.id.qrsComplex_edt_ecg)
    EditText qrsComplexEcgEdt;
    @BindView(R.id.qrsComplex_layout_ecg)
    TextInputLayout qrsComplexInputLayout;
    @BindView(R.id.qtInterval_edt_ecg)
    EditText qtIntervalEcgEdt;
    @BindView(R.id.qtInterval_layout_ecg)
    TextInputLayout qtIntervalInputLayout;
    @BindView(R.id.stSegment_edt_ecg)
    EditText stSegmentEcgEdt;
    @BindView(R.id.stSegment_layout_ecg)
    TextInputLayout stSegmentInputLayout;
    @BindView(R.id.tWave_edt_ecg)
    EditText tWaveEcgEdt;
    @BindView(R.id.tWave_layout_ecg)
    TextInputLayout tWaveEcgInputLayout;
    @BindView(R.id.additional_wave_edt_ecg)
    EditText additionalWaveEcgEdt;
    @BindView(R.id.additional_wave_layout_ecg)
    TextInputLayout additionalWaveEcgInputLayout;
    @BindView(R.id.chamberHypertrophy_edt_ecg)
    EditText chamberHupertrophyEcgEdt;
    @BindView(R.id.chamberHypertrophy_layout_ecg)
    TextInputLayout chamberEcgInputLayout;
    @BindView(R.id.other_edt_ecg)
    EditText otherEcgEdt;
    @BindView(R.id.other_layout_ecg)
    TextInputLayout otherEcgInputLayout;
    /**
     * Rendered by displayFromPhoneStorage once report() finds the file on disk.
     */
    @BindView(R.id.pdfView)
    PDFView pdfView;
    @BindView(R.id.fullScreen)
    TextView fullscreen;

    // insurer-specific opinion sheet views
    @BindView(R.id.tmt_opinion_layout)
    TextInputLayout tmtOpinionLayoutExide;
    @BindView(R.id.tmt_opinion_edt)
    EditText tmtOpinionEdtExide;
    @BindView(R.id.ecg_opinion_layout)
    TextInputLayout ecgOpinionLayoutExide;
    @BindView(R.id.ecg_opinion_edt)
    EditText ecgOpinionEditExide;
    /**
     * The insurer sheet's other-opinion field is never validated; when it is left empty, an empty
     * string is posted for other_medical_value.
     */
    @BindView(R.id.other_medical_opinion_layout)
    TextInputLayout otherMedicalOpinionLayout;
    @BindView(R.id.other_medical_opinion_edt)
    EditText otherMedicalOpinionEdit;


    /**
     * Volley queue fetched from MySingleton at the start of every request method.
     */
    RequestQueue mRequestQueue;
    /**
     * Holds the most recent submit or report request; the list request uses a local variable
     * instead.
     */
    StringRequest mStringRequest;
    String icId;
    String doctorId;
    String appId;
    String caseId;
    String insuranceCompanyName;
    /**
     * Raw comma-separated test code from the list response; testCodeArray is its split form, e.g.
     * "TMT,ECG" gives ["TMT","ECG"]. Both stay null until that response is parsed.
     */
    String testCode;
    String[] testCodeArray;
    String[] testIdArray;
    String testId;
    /**
     * Last page index reported by onPageChanged; the full-screen viewer receives it so it can open
     * at the same page.
     */
    int pdfPageNumber;
    /**
     * Set by report() to the expected Downloads location. The full-screen link opens it, and a
     * successful submit deletes it.
     */
    File pdfFilePath;
    String pdfUri;
    String prevActivityName;
    /**
     * Sent as interpre_type by all three requests, from the inter_type extra.
     */
    String interpretationType;
    /**
     * Created in onCreate; the submit button starts it only when a sensor, SDK support and an
     * enrolled fingerprint are all present.
     */
    BiometricPrompt biometricPrompt;
    BiometricPrompt.PromptInfo promptInfo;

    /**
     * Last parsed list response and its formPostData array.
     */
    JSONObject mJsonObject;
    JSONArray mJsonArray;
    int listItemPos;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: the views must be bound before viewRelatedWork hides sections, and hidden
        // before either network response can show them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_interpretation);
        ButterKnife.bind(this);
        // The appId check below calls equals on app_id, so launchers must pass these extras.
        if (getIntent().getExtras() != null) {
            appId = getIntent().getStringExtra("app_id");
            caseId = getIntent().getStringExtra("case_id");
            doctorId = getIntent().getStringExtra("doctor_id");
            insuranceCompanyName = getIntent().getStringExtra("ic_name");
            interpretationType =getIntent().getStringExtra("inter_type");
            icId = getIntent().getStringExtra("ic_id");
        }
        //calling fun for doing related widget work
        viewRelatedWork();
        //api for getting doctor interpretation list
        doctorInterpretationList();

        //api for getting report
        if (appId.equals("0")){
            // An appId of "0" means the report is looked up by case id instead; either value goes
            // out as the app_id query parameter.
            getReports(caseId,interpretationType);
        }else{
            getReports(appId,interpretationType);
        }
        //biometric authentication
      Executor mExecutor=Executors.newSingleThreadExecutor();
        // The executor is a single background thread, so every callback runs off the main thread,
        // and success hops to the UI thread before reading or touching views. Error and failure
        // only call the superclass, so a cancel or an unrecognised finger leaves the form
        // unchanged and sends nothing.
        biometricPrompt=new BiometricPrompt(InterpretationActivity.this, mExecutor, new BiometricPrompt.AuthenticationCallback() {
            @Override
            public void onAuthenticationError(int errorCode, CharSequence errString) {
                super.onAuthenticationError(errorCode, errString);
            }

            @Override
            public void onAuthenticationSucceeded(@NonNull BiometricPrompt.AuthenticationResult result) {
                super.onAuthenticationSucceeded(result);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Same gate as the button paths: a true result means something is missing,
                        // so only a fully valid form is posted.
                        if (checkingEditTextField()){
                            Toast toast=Toast.makeText(InterpretationActivity.this, "some field are missing, please fill that field ",Toast.LENGTH_LONG);
                            toast.setGravity(Gravity.TOP,0,0);
                            toast.show();
                        }else {
                            submitInterpretation();
                        }
                    }
                });
            }

            @Override
            public void onAuthenticationFailed() {
                super.onAuthenticationFailed();
            }
        });
        // Passed to authenticate each time the submit button reaches the biometric branch of
        // buttonClickFunc.
        promptInfo=new BiometricPrompt.PromptInfo.Builder()
                .setTitle("Submit Report")
                .setSubtitle("subtitle")
                .setDescription("Place your finger on sensor to submit the report")
                .setNegativeButtonText("cancel")
                .build();
    }


    /**
     * Sets up the back arrow and the full-screen link, then collapses every form section so that
     * nothing shows before the test code is known.
     */
    public void viewRelatedWork(){
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // full screen click listener
        fullscreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(InterpretationActivity.this,FullScreenInterActivity.class);
                // Ignores taps until report() has located an existing file, so tapping before the
                // report loads does nothing.
                if (pdfFilePath != null && pdfFilePath.exists()) {
                    intent.putExtra("pdfFile", pdfFilePath.getAbsolutePath());
                    intent.putExtra("pdfPageNumber",pdfPageNumber);
                    startActivity(intent);
                }
            }
        });
        // setSupportActionBar was called just above, which is what lets getSupportActionBar return
        // the toolbar here.
        getSupportActionBar().setTitle("Interpretation");
        //hide views
        tmtInterpretationView.setVisibility(View.GONE);
        ecgInterpretationView.setVisibility(View.GONE);
        exideCmoSheetView.setVisibility(View.GONE);
        tmtInterpretationAutofillField.setVisibility(View.GONE);
        // The plus icon marks the autofill block as collapsed; buttonClickFunc swaps it to minus
        // when the block is expanded.
        hideNShowTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_add_black_24dp, 0);

    }
    /**
     * Fills the target spinner with the given labels using the platform's simple item layouts and
     * routes selection events to this activity's onItemSelected.
     */
    public void spinnerAdapter(String dataArray[],Spinner targetSpinner){
        ArrayAdapter<String> arrayAdapter=new ArrayAdapter<String>(InterpretationActivity.this,
                android.R.layout.simple_spinner_item,dataArray);
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        targetSpinner.setAdapter(arrayAdapter);
        targetSpinner.setOnItemSelectedListener(this);
    }

    // pdf viewer methods
    private void displayFromPhoneStorage(File fileName) {
        // Vertical scrolling with swiping; page changes update pdfPageNumber and load completion
        // logs the bookmark outline through loadComplete.
        pdfView.fromFile(fileName)
                .enableSwipe(true)
                .swipeHorizontal(false)
                .onPageChange(InterpretationActivity.this)
                .enableAnnotationRendering(true)
                .onLoad(this)
                .scrollHandle(new DefaultScrollHandle(this))
                .load();
    }
    @Override
    public void onPageChanged(int page, int pageCount) {
        // Kept so the full-screen link can hand the current position to the full-screen viewer.
        pdfPageNumber=page;
    }
    @Override
    public void loadComplete(int nbPages) {
        pdfView.getDocumentMeta();
        // Starts the outline walk with a single dash; each nesting level adds one more.
        printBookmarksTree(pdfView.getTableOfContents(), "-");
    }
    /**
     * Recursively logs each bookmark's title and page index. A child of a top-level entry gets the
     * prefix "--", its child "---", and so on; an empty list logs nothing.
     */
    public void printBookmarksTree(List<PdfDocument.Bookmark> tree, String sep) {
        for (PdfDocument.Bookmark b : tree) {
            Log.e("Interpretation", String.format("%s %s, p %d", sep, b.getTitle(), b.getPageIdx()));
            if (b.hasChildren()) {
                printBookmarksTree(b.getChildren(), sep + "-");
            }
        }
    }


    //alert dialog general function
    private void alertDialog(final String action){
        // Asks the user to enroll a fingerprint. OK starts the system screen named by the action
        // string, and Cancel just closes the dialog without submitting.
        AlertDialog.Builder builder=new AlertDialog.Builder(this);
        builder.setTitle("Alert")
                .setMessage("register atleast one fingerprint");
        builder.setNegativeButton("Cancel",null);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                Intent intent=new Intent(action);
                startActivity(intent);
            }
        });
        AlertDialog dialog=builder.create();
        dialog.show();
    }
    /**
     * Handles both ButterKnife-bound clicks: the autofill toggle and the submit button.
     */
    @OnClick({R.id.hideNshowInfo,R.id.submit_button})
    public void buttonClickFunc(View view){
        switch (view.getId()){
            case R.id.hideNshowInfo:
                // Flips the autofill block's visibility and swaps the icon to match: minus when
                // expanded, plus when collapsed.
                if (tmtInterpretationAutofillField.getVisibility() == View.VISIBLE) {
                    tmtInterpretationAutofillField.setVisibility(View.GONE);
                    hideNShowTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_add_black_24dp, 0);
                } else {
                    tmtInterpretationAutofillField.setVisibility(View.VISIBLE);
                    hideNShowTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_remove_black_24dp, 0);
                }
                break;
            case R.id.submit_button:
                // With no sensor, or an SDK that BiometricUtils rejects, authentication is skipped
                // and submission only needs a valid form.
                if (!BiometricUtils.isHardwareSupported(InterpretationActivity.this)) {
                    if (checkingEditTextField()){
                        Toast toast=Toast.makeText(InterpretationActivity.this, "some field are missing, please fill that field ",Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.TOP,0,0);
                        toast.show();
                    }else {
                        submitInterpretation();
                    }
                }else if(!BiometricUtils.isSdkVersionSupported()){
                    if (checkingEditTextField()){
                        Toast toast=Toast.makeText(InterpretationActivity.this, "some field are missing, please fill that field ",Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.TOP,0,0);
                        toast.show();
                    }else {
                        submitInterpretation();
                    }
                }else if (!BiometricUtils.isFingerprintAvailable(InterpretationActivity.this)){
                   if (BiometricUtils.isBiometricPromptEnabled()){
                       alertDialog("android.settings.FINGERPRINT_ENROLL");
                   }else if (BiometricUtils.isSdkVersionSupported()){
                       alertDialog("android.settings.SECURITY_SETTINGS");
                   } else{
                    Toast.makeText(InterpretationActivity.this,"Fingerprint is not enrolled ,first enrolled atleast one fingerprint",Toast.LENGTH_LONG).show();
                   }
                }else{
                   // Validation and submission happen later, in the success callback set up in
                   // onCreate.
                   biometricPrompt.authenticate(promptInfo);
                }

                break;
        }
    }

    // this method will check the invalid text fields;
    // returns true when something is missing, false when the form can be submitted
    private boolean checkingEditTextField(){
        // Starts true, which blocks submission; only a branch whose required fields are all filled
        // clears it. A null array blocks too, and so does a single code that is neither TMT nor
        // ECG, because it matches no branch.
        boolean showFlag=true;
        // The array stays null until autoFillField has parsed the list response. In that case this
        // warning shows, and the caller also shows its missing-fields toast because the result is
        // still true.
        if (testCodeArray==null){
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast toast=Toast.makeText(InterpretationActivity.this, "Something went wrong,please contact to examplecare support team ", Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.TOP,0,0);
                    toast.show();
                }
            });
        }else if (testCodeArray[0].equals("TMT") && testCodeArray.length<2) {
            if (insuranceCompanyName.equals("Exide Life Insurance")) {
                if (validate(tmtOpinionLayoutExide,tmtOpinionEdtExide)) {
                    // Repeats the check so the error stays on the highlighted field before the
                    // toast asks the user to fill it.
                    validate(tmtOpinionLayoutExide,tmtOpinionEdtExide);
                    Toast.makeText(this,"provide data in mandatory field that is highlighted",Toast.LENGTH_SHORT).show();
                } else {
                    showFlag = false;
                }
            } else if (validate(suggestionTmtInputLayout, suggestionEdt) ||
                    validate(ecgAtRestTmtInputLayout, ecgAtRestEdt) || validate(heartRateTmtInputLayout, heartRateEdt)
                    || validate(sttChangesTmtInputLayout, sttChangesEdt) || validate(chestPainTmtInputLayout, chestPainEdt) ||
                    validate(bpResponseTmtInputLayout, bpResponseEdt) || validate(breathelesnessTmtInputLayout, breathlessnessEdt)
                    || validate(arrhythamiaTmtInputLayout, arrhythamiaEdt) || validate(exerciseTmtInputLayout, exerciseEdt) || validate(statusTmtLayout, statusEdtTmt)) {
                // The condition above stops at the first empty field because || short-circuits.
                // Each field is therefore validated again here, so every empty field gets its
                // error at once rather than one per tap.
                validate(suggestionTmtInputLayout, suggestionEdt);
                validate(ecgAtRestTmtInputLayout, ecgAtRestEdt);
                validate(heartRateTmtInputLayout, heartRateEdt);
                validate(sttChangesTmtInputLayout, sttChangesEdt);
                validate(chestPainTmtInputLayout, chestPainEdt);
                validate(bpResponseTmtInputLayout, bpResponseEdt);
                validate(breathelesnessTmtInputLayout, breathlessnessEdt);
                validate(arrhythamiaTmtInputLayout, arrhythamiaEdt);
                validate(exerciseTmtInputLayout, exerciseEdt);
                validate(statusTmtLayout, statusEdtTmt);
            } else {
                showFlag = false;
            }
        } else if (testCodeArray[0].equals("ECG") && testCodeArray.length<2){
            // A single ECG code: the insurer-specific sheet needs only the ECG opinion, otherwise
            // all sixteen ECG fields are required; unlike the TMT branch, no extra toast appears
            // here.
            if (insuranceCompanyName.equals("Exide Life Insurance")){
                if(validate(ecgOpinionLayoutExide,ecgOpinionEditExide)){
                    validate(ecgOpinionLayoutExide,ecgOpinionEditExide);
                } else {
                    showFlag = false;
                }
            }else if (validate(suggestionEcgInputLayout,suggestionEcgEdt) ||
                    validate(statusEcgInputLayout,statusEcgEdt) || validate(rateEcgInputLayout, rateEcgEdt) ||
                    validate(rhythmEcgInputLayout, rhythmEcgEdt) || validate(axisEcgInputLayout, axisEcgEdt) ||
                    validate(pWaveEcgInputLayout, pWaveEcgEdt) || validate(prSegmentEcgInputLayout, prSegmentEcgEdt) ||
                    validate(qWaveEcgInputLayout, qWaveEcgEdt) || validate(rWaveEcgInputLayout, rWaveEcgEdt) ||
                    validate(qrsComplexInputLayout, qrsComplexEcgEdt) || validate(qtIntervalInputLayout, qtIntervalEcgEdt) ||
                    validate(stSegmentInputLayout, stSegmentEcgEdt) || validate(tWaveEcgInputLayout, tWaveEcgEdt) ||
                    validate(additionalWaveEcgInputLayout, additionalWaveEcgEdt) || validate(chamberEcgInputLayout, chamberHupertrophyEcgEdt) ||
                    validate(otherEcgInputLayout, otherEcgEdt)) {
                // Re-runs every ECG check so that all empty fields are marked, not just the first
                // one that stopped the condition.
                validate(suggestionEcgInputLayout,suggestionEcgEdt);
                validate(statusEcgInputLayout,statusEcgEdt);
                validate(rateEcgInputLayout,rateEcgEdt);
                validate(rhythmEcgInputLayout,rhythmEcgEdt);
                validate(axisEcgInputLayout,axisEcgEdt);
                validate(pWaveEcgInputLayout,pWaveEcgEdt);
                validate(prSegmentEcgInputLayout,prSegmentEcgEdt);
                validate(qWaveEcgInputLayout,qWaveEcgEdt);
                validate(rWaveEcgInputLayout,rWaveEcgEdt);
                validate(qrsComplexInputLayout,qrsComplexEcgEdt);
                validate(qtIntervalInputLayout,qtIntervalEcgEdt);
                validate(stSegmentInputLayout,stSegmentEcgEdt);
                validate(tWaveEcgInputLayout,tWaveEcgEdt);
                validate(additionalWaveEcgInputLayout,additionalWaveEcgEdt);
                validate(chamberEcgInputLayout,chamberHupertrophyEcgEdt);
                validate(otherEcgInputLayout,otherEcgEdt);

            } else {
                showFlag = false;
            }
        }else if(testCodeArray.length>1){
            // Two or more codes: the insurer-specific sheet needs both opinions, otherwise every
            // TMT and every ECG field must be filled.
            if (insuranceCompanyName.equals("Exide Life Insurance")){
                if (validate(tmtOpinionLayoutExide,tmtOpinionEdtExide) || validate(ecgOpinionLayoutExide,ecgOpinionEditExide)) {
                    validate(tmtOpinionLayoutExide,tmtOpinionEdtExide);
                    validate(ecgOpinionLayoutExide,ecgOpinionEditExide);
                } else {
                    showFlag = false;
                }

            }else if(validate(suggestionTmtInputLayout,suggestionEdt) || validate(suggestionEcgInputLayout,suggestionEcgEdt) ||
                    validate(statusEcgInputLayout,statusEcgEdt) || validate(ecgAtRestTmtInputLayout, ecgAtRestEdt) || validate(heartRateTmtInputLayout, heartRateEdt)
                    || validate(sttChangesTmtInputLayout, sttChangesEdt) || validate(chestPainTmtInputLayout, chestPainEdt) ||
                    validate(bpResponseTmtInputLayout, bpResponseEdt) || validate(breathelesnessTmtInputLayout, breathlessnessEdt)
                    || validate(arrhythamiaTmtInputLayout, arrhythamiaEdt) || validate(exerciseTmtInputLayout, exerciseEdt) || validate(statusTmtLayout, statusEdtTmt)

                    || validate(rateEcgInputLayout, rateEcgEdt) || validate(rhythmEcgInputLayout, rhythmEcgEdt) || validate(axisEcgInputLayout, axisEcgEdt) ||
                    validate(pWaveEcgInputLayout, pWaveEcgEdt) || validate(prSegmentEcgInputLayout, prSegmentEcgEdt) ||
                    validate(qWaveEcgInputLayout, qWaveEcgEdt) || validate(rWaveEcgInputLayout, rWaveEcgEdt) ||
                    validate(qrsComplexInputLayout, qrsComplexEcgEdt) || validate(qtIntervalInputLayout, qtIntervalEcgEdt) ||
                    validate(stSegmentInputLayout, stSegmentEcgEdt) || validate(tWaveEcgInputLayout, tWaveEcgEdt) ||
                    validate(additionalWaveEcgInputLayout, additionalWaveEcgEdt) || validate(chamberEcgInputLayout, chamberHupertrophyEcgEdt) ||
                    validate(otherEcgInputLayout, otherEcgEdt)) {
                // Marks every empty TMT and ECG field, for the same short-circuit reason as the
                // single-code branches.
                validate(suggestionTmtInputLayout,suggestionEdt);
                validate(suggestionEcgInputLayout,suggestionEcgEdt);
                validate(statusEcgInputLayout,statusEcgEdt);
                validate(ecgAtRestTmtInputLayout, ecgAtRestEdt);
                validate(heartRateTmtInputLayout, heartRateEdt);
                validate(sttChangesTmtInputLayout, sttChangesEdt);
                validate(chestPainTmtInputLayout, chestPainEdt);
                validate(bpResponseTmtInputLayout, bpResponseEdt);
                validate(breathelesnessTmtInputLayout, breathlessnessEdt);
                validate(arrhythamiaTmtInputLayout, arrhythamiaEdt);
                validate(exerciseTmtInputLayout, exerciseEdt);
                validate(statusTmtLayout, statusEdtTmt);

                validate(rateEcgInputLayout,rateEcgEdt);
                validate(rhythmEcgInputLayout,rhythmEcgEdt);
                validate(axisEcgInputLayout,axisEcgEdt);
                validate(pWaveEcgInputLayout,pWaveEcgEdt);
                validate(prSegmentEcgInputLayout,prSegmentEcgEdt);
                validate(qWaveEcgInputLayout,qWaveEcgEdt);
                validate(rWaveEcgInputLayout,rWaveEcgEdt);
                validate(qrsComplexInputLayout,qrsComplexEcgEdt);
                validate(qtIntervalInputLayout,qtIntervalEcgEdt);
                validate(stSegmentInputLayout,stSegmentEcgEdt);
                validate(tWaveEcgInputLayout,tWaveEcgEdt);
                validate(additionalWaveEcgInputLayout,additionalWaveEcgEdt);
                validate(chamberEcgInputLayout,chamberHupertrophyEcgEdt);
                validate(otherEcgInputLayout,otherEcgEdt);

            } else {
                showFlag = false;
            }
        }
        return showFlag;
    }

    /**
     * Every pass writes the same header views and testCodeArray, so the last list entry decides
     * what is shown. The form sections are revealed only after the loop, once the test code is
     * final.
     */
    public void autoFillField(List<DoctorInterpretationList> doctorInterpretationLists){
        for (int position=0; position<doctorInterpretationLists.size(); position++) {
            insuranceCompanyTv.setText(doctorInterpretationLists.get(position).getIcName());
            applicationNumberTmtTv.setText(doctorInterpretationLists.get(position).getApplicationNumber());
            gowelRefTmtTv.setText(doctorInterpretationLists.get(position).getcId());
            // First and last names are joined with no separator, e.g. "first"+"last" shows
            // "firstlast".
            String name=doctorInterpretationLists.get(position).getCustFirstName()+doctorInterpretationLists.get(position).getCustLastName();
            clientNameTmtTv.setText(name);
            doctorNameTmtTv.setText(doctorInterpretationLists.get(position).getDoctorName());
            doctorQualificationTmtTv.setText(doctorInterpretationLists.get(position).getDoctorQualification());
            doctorRegistrationTmtTv.setText(doctorInterpretationLists.get(position).getDoctorRegistrationNumber());
            testCode=doctorInterpretationLists.get(position).getTestCode();
            // For example "ECG" splits to ["ECG"], which selects the ECG-only form, and "TMT,ECG"
            // splits to two codes, which selects the combined form.
            testCodeArray=testCode.split(",");
            }
            // here showing the form
            showingFormForTmtAndEcg();

        }
        /**
         * Uses the same three branches as validation and getParams, so the visible fields always
         * match what will be checked and posted. A single code other than TMT or ECG shows no
         * section and leaves the spinner empty.
         */
        private void showingFormForTmtAndEcg(){
            if (testCodeArray[0].equals("TMT") && testCodeArray.length<2){
                spinnerAdapter(testCodeArray,spinner);
                if (insuranceCompanyName.equals("Exide Life Insurance")){
                    exideCmoSheetView.setVisibility(View.VISIBLE);
                    ecgOpinionLayoutExide.setVisibility(View.GONE);
                }else{
                    // The sections were hidden by viewRelatedWork, so the first call shows the TMT
                    // form and keeps ECG hidden; calling it again would hide the TMT form once
                    // more.
                    if (tmtInterpretationView.getVisibility() == View.VISIBLE) {
                        tmtInterpretationView.setVisibility(View.GONE);
                    } else {
                        tmtInterpretationView.setVisibility(View.VISIBLE);
                        ecgInterpretationView.setVisibility(View.GONE);
                    }
                }
            }else if (testCodeArray[0].equals("ECG") && testCodeArray.length<2){
                spinnerAdapter(testCodeArray,spinner);
                // The insurer sheet holds both opinion fields, so the TMT one is hidden for an
                // ECG-only case, mirroring the TMT branch hiding the ECG opinion.
                if(insuranceCompanyName.equals("Exide Life Insurance")){
                    exideCmoSheetView.setVisibility(View.VISIBLE);
                    tmtOpinionLayoutExide.setVisibility(View.GONE);
                }else{
                    if (ecgInterpretationView.getVisibility() == View.VISIBLE) {
                        ecgInterpretationView.setVisibility(View.GONE);
                    } else {
                        ecgInterpretationView.setVisibility(View.VISIBLE);
                        tmtInterpretationView.setVisibility(View.GONE);
                    }
                }
            }else if (testCodeArray.length>1){
                // Only the first two codes form the single spinner label, e.g. ["TMT","ECG"]
                // becomes "TMT and ECG".
                String testCodeNameArray[]=new String[1];
                testCodeNameArray[0]=testCodeArray[0]+" and "+testCodeArray[1];
                spinnerAdapter(testCodeNameArray,spinner);
                if (insuranceCompanyName.equals("Exide Life Insurance")){
                    // Both opinion fields stay visible here, matching validation, which requires
                    // both in the combined case.
                    exideCmoSheetView.setVisibility(View.VISIBLE);
                }else {
                    tmtInterpretationView.setVisibility(View.VISIBLE);
                    ecgInterpretationView.setVisibility(View.VISIBLE);
                }

            }
        }

    // returns true and shows an error on the layout when the field is empty
    public boolean validate(TextInputLayout textInputLayout, EditText editText){
        // Only truly empty text fails, so whitespace counts as filled. Each call sets or clears
        // the layout's error, so re-validating a corrected field removes its old message.
        String fieldValue=editText.getText().toString();
        boolean flag=false;
        if (fieldValue.isEmpty()) {
            flag= true;
            textInputLayout.setError("field can't be empty");
        } else {
            flag=false;
            textInputLayout.setError(null);
        }
        return flag;
    }
    // method for deleting downloaded file when user complete it job with this file
    public void deletePdfFile(File deleteFile){
        // Deletion goes through the canonical path. If the file still exists afterwards,
        // Context.deleteFile is tried by name, which looks in the app's private files directory
        // rather than Downloads.
        if (deleteFile.exists()){
            try {
                deleteFile.getCanonicalFile().delete();

            }catch (IOException e){
                Toast.makeText(this, "Something wrong happen while file is deleting..", Toast.LENGTH_SHORT).show();
            }
            if(deleteFile.exists()){
                getApplicationContext().deleteFile(deleteFile.getName());
            }

        }
    }

    // this method is for submitting the interpretation.

    public void submitInterpretation() {
            // Posts the form after validation has passed. On a "200" status the local report is
            // deleted and the screen closes; any other status leaves the screen open so the user
            // can submit again.
            mRequestQueue = MySingleton.getInstance(InterpretationActivity.this).getRequestQueue();
            mStringRequest = new StringRequest(Request.Method.POST, "https://portal.example/mobileapi/getECG_TMT_Interpretation/?key=YOUR_API_KEY", new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject object=new JSONObject(response);
                        String status=object.getString("status");
                        String msg=object.getString("message");
                        // The status is compared as the string "200"; any other value shows the
                        // server's message as a toast.
                        if (status.equals("200")){
                            if (pdfFilePath != null && pdfFilePath.exists()) {
                                deletePdfFile(pdfFilePath);
                            }
                            // The report file in Downloads is deleted before the activity closes,
                            // so the PDF is removed once the interpretation is stored.
                            finish();
                            Toast.makeText(InterpretationActivity.this, "Interpretation submitted successfully", Toast.LENGTH_LONG).show();

                        }else{
                            Toast.makeText(InterpretationActivity.this, ""+msg, Toast.LENGTH_LONG).show();

                        }

                    }catch (Exception e){
                        // Parse failures, such as a non-JSON body or a missing status or message
                        // key, are shown as raw exception text.
                        Toast.makeText(InterpretationActivity.this, ""+e, Toast.LENGTH_SHORT).show();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Toast.makeText(InterpretationActivity.this, ""+error, Toast.LENGTH_SHORT).show();
                    error.printStackTrace();
                }
            }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<>();
                    params.put("case_id", caseId);
                    params.put("app_id", appId);
                    params.put("doctor_id", doctorId);
                    params.put("interpre_type", interpretationType);

                    // Every branch also sends test_id: "TMT", "ECG", or "TMT,ECG" for the combined
                    // case, whatever order the codes came in.
                    if (testCodeArray[0].equals("TMT") && testCodeArray.length<2) {
                        if (!insuranceCompanyName.equals("Exide Life Insurance")) {
                            params.put("suggestion_tmt", suggestionEdt.getText().toString());
                            params.put("ecgAtRest_tmt", ecgAtRestEdt.getText().toString());
                            params.put("heart_rate_tmt", heartRateEdt.getText().toString());
                            params.put("stt_changes_tmt", sttChangesEdt.getText().toString());
                            params.put("chest_pain_tmt", chestPainEdt.getText().toString());
                            params.put("bp_response_tmt", bpResponseEdt.getText().toString());
                            params.put("breathlessness_tmt", breathlessnessEdt.getText().toString());
                            params.put("arrhythamia_tmt", arrhythamiaEdt.getText().toString());
                            params.put("exercise_capacity_tmt", exerciseEdt.getText().toString());
                            params.put("status_tmt",statusEdtTmt.getText().toString());
                            params.put("test_id", "TMT");
                        }else {
                            params.put("tmt_opinion_value",tmtOpinionEdtExide.getText().toString());
                            // An empty other-opinion field is sent as an explicit empty string, so
                            // the key is always present on the insurer sheet.
                            if (!otherMedicalOpinionEdit.getText().toString().isEmpty()) {
                                params.put("other_medical_value", otherMedicalOpinionEdit.getText().toString());
                            }else{
                                params.put("other_medical_value", "");
                            }
                            params.put("test_id", "TMT");
                        }
                    } else if (testCodeArray[0].equals("ECG") && testCodeArray.length<2) {
                        if (!insuranceCompanyName.equals("Exide Life Insurance")) {
                            params.put("status_ecg",statusEcgEdt.getText().toString());
                            params.put("suggestion_ecg", suggestionEcgEdt.getText().toString());
                            params.put("rate_ecg", rateEcgEdt.getText().toString());
                            params.put("rhythm_ecg", rhythmEcgEdt.getText().toString());
                            params.put("axis_ecg", axisEcgEdt.getText().toString());
                            params.put("p_wave_ecg", pWaveEcgEdt.getText().toString());
                            params.put("pr_segment_ecg", prSegmentEcgEdt.getText().toString());
                            params.put("q_wave_ecg", qWaveEcgEdt.getText().toString());
                            params.put("r_wave_ecg", rWaveEcgEdt.getText().toString());
                            params.put("qrs_complex_ecg", qrsComplexEcgEdt.getText().toString());
                            params.put("qt_interval_ecg", qtIntervalEcgEdt.getText().toString());
                            params.put("st_segment_ecg", stSegmentEcgEdt.getText().toString());
                            params.put("t_wave_ecg", tWaveEcgEdt.getText().toString());
                            params.put("additional_wave_ecg", additionalWaveEcgEdt.getText().toString());
                            params.put("chamber_hypertrophy_ecg", chamberHupertrophyEcgEdt.getText().toString());
                            params.put("other_ecg", otherEcgEdt.getText().toString());
                            params.put("test_id", "ECG");
                        }else{
                            params.put("ecg_opinion_value",ecgOpinionEditExide.getText().toString());
                            if (!otherMedicalOpinionEdit.getText().toString().isEmpty()) {
                                params.put("other_medical_value", otherMedicalOpinionEdit.getText().toString());
                            }else{
                                params.put("other_medical_value", "");
                            }
                            params.put("test_id", "ECG");
                        }
                    }else{
                        if (insuranceCompanyName.equals("Exide Life Insurance")){
                            params.put("tmt_opinion_value", tmtOpinionEdtExide.getText().toString());
                            params.put("ecg_opinion_value",ecgOpinionEditExide.getText().toString());
                            if (!otherMedicalOpinionEdit.getText().toString().isEmpty()) {
                                params.put("other_medical_value", otherMedicalOpinionEdit.getText().toString());
                            }else{
                                params.put("other_medical_value", "");
                            }
                            params.put("test_id", "TMT,ECG");
                        }else{
                            params.put("status_ecg",statusEcgEdt.getText().toString());
                            params.put("suggestion_ecg", suggestionEcgEdt.getText().toString());
                            params.put("rate_ecg", rateEcgEdt.getText().toString());
                            params.put("rhythm_ecg", rhythmEcgEdt.getText().toString());
                            params.put("axis_ecg", axisEcgEdt.getText().toString());
                            params.put("p_wave_ecg", pWaveEcgEdt.getText().toString());
                            params.put("pr_segment_ecg", prSegmentEcgEdt.getText().toString());
                            params.put("q_wave_ecg", qWaveEcgEdt.getText().toString());
                            params.put("r_wave_ecg", rWaveEcgEdt.getText().toString());
                            params.put("qrs_complex_ecg", qrsComplexEcgEdt.getText().toString());
                            params.put("qt_interval_ecg", qtIntervalEcgEdt.getText().toString());
                            params.put("st_segment_ecg", stSegmentEcgEdt.getText().toString());
                            params.put("t_wave_ecg", tWaveEcgEdt.getText().toString());
                            params.put("additional_wave_ecg", additionalWaveEcgEdt.getText().toString());
                            params.put("chamber_hypertrophy_ecg", chamberHupertrophyEcgEdt.getText().toString());
                            params.put("other_ecg", otherEcgEdt.getText().toString());
                            params.put("suggestion_tmt", suggestionEdt.getText().toString());
                            params.put("status_tmt",statusEdtTmt.getText().toString());
                            params.put("ecgAtRest_tmt", ecgAtRestEdt.getText().toString());
                            params.put("heart_rate_tmt", heartRateEdt.getText().toString());
                            params.put("stt_changes_tmt", sttChangesEdt.getText().toString());
                            params.put("chest_pain_tmt", chestPainEdt.getText().toString());
                            params.put("bp_response_tmt", bpResponseEdt.getText().toString());
                            params.put("breathlessness_tmt", breathlessnessEdt.getText().toString());
                            params.put("arrhythamia_tmt", arrhythamiaEdt.getText().toString());
                            params.put("exercise_capacity_tmt", exerciseEdt.getText().toString());
                            params.put("test_id", "TMT,ECG");
                        }

                    }
                    return params;
                }
            };
            // A 5000 ms first timeout with one retry; with a backoff multiplier of 1.0 Volley
            // doubles the timeout, so the retry waits up to 10000 ms.
            mStringRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0f));
            mRequestQueue.add(mStringRequest);
    }

//api for getting doctor interpretation list
        public void doctorInterpretationList(){
            // Fetches the case header and test code. Its response is what calls autoFillField, the
            // only place testCodeArray gets set, so the form stays hidden until this request
            // succeeds.
            mRequestQueue = MySingleton.getInstance(InterpretationActivity.this).getRequestQueue();
            StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://portal.example/mobileapi/getDoctorInterpretationList/?key=YOUR_API_KEY", new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        mJsonObject=new JSONObject(response);
                        String status=mJsonObject.getString("status");
                        List<DoctorInterpretationList> formDataList=new ArrayList<>();
                        if (status.equals("200")){
                            DoctorInterpretationList doctorInterpretationList=new DoctorInterpretationList();
                            mJsonArray=mJsonObject.getJSONArray("formPostData");
                            // Each element's keys are read with getString, so a missing key
                            // throws, and the catch below only logs it, leaving the form hidden.
                            for (int i=0; i< mJsonArray.length(); i++){
                            JSONObject jsonObject= mJsonArray.getJSONObject(i);
                                doctorInterpretationList.setAppId(jsonObject.getString("app_id"));
                                doctorInterpretationList.setApplicationNumber(jsonObject.getString("applicationNo"));
                                doctorInterpretationList.setcId(jsonObject.getString("c_id"));
                                doctorInterpretationList.setCustFirstName(jsonObject.getString("custFirstName"));
                                doctorInterpretationList.setDoctorId(jsonObject.getString("interpretation_dr_id"));
                                doctorInterpretationList.setCustGender(jsonObject.getString("custGender"));
                                doctorInterpretationList.setDoctorName(jsonObject.getString("doctorName"));
                                doctorInterpretationList.setDoctorQualification(jsonObject.getString("doctorQualification"));
                                doctorInterpretationList.setDoctorRegistrationNumber(jsonObject.getString("doctorRegisterNo"));
                                doctorInterpretationList.setTestCode(jsonObject.getString("test_code"));
                                doctorInterpretationList.setDoctorSign(jsonObject.getString("doctorSignature"));
                                doctorInterpretationList.setIcName(jsonObject.getString("icName"));
                                formDataList.add(doctorInterpretationList);

                            }
                            // The list is passed on only after every element has been read, so a
                            // parse failure part way through fills nothing.
                            autoFillField(formDataList);

                        }else{
                            // Non-200 statuses are only logged, and the user sees no message.
                            Log.d("interpretation",status);
                        }
                    }catch (Exception e){
                        Log.d("interpretation",e.toString());
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.d("interpretation",error.toString());
                }
            }){
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String,String> params=new HashMap<>();
                    // The case id goes out as c_id alongside app_id here, while getReports sends
                    // only one of the two.
                    params.put("app_id",appId);
                    params.put("c_id",caseId);
                    params.put("interpre_type",interpretationType);
                    return params;
                }
            };
            mRequestQueue.add(stringRequest);
        }
    // shows the already downloaded report from the download directory
    public void report(String baseUrl,String EndPointUrl){
        // The file is expected in the public Downloads folder under the report name, e.g. a
        // reportName of "r1.pdf" resolves to Downloads/r1.pdf; this method only reads that
        // location and downloads nothing.
        pdfUri = baseUrl + EndPointUrl;
        File directories = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        String downloadDir = directories.getPath();
        pdfFilePath = new File(downloadDir + "/" + EndPointUrl);
        // The path is kept even when the file is missing; the full-screen link and the post-submit
        // delete both check exists() themselves.
        if (pdfFilePath.exists()) {
            displayFromPhoneStorage(pdfFilePath);
        }else{
            Toast.makeText(this,"File not found, please refresh the home page to download file OR delete the existing file then download",Toast.LENGTH_LONG).show();
        }
    }
    // api for getting a report
    public void getReports(String app_id,String interpretationType){
        // Fetches the report's base URL and file name. app_id carries whichever id onCreate chose,
        // and the values are concatenated straight into the query string.
        mRequestQueue = MySingleton.getInstance(InterpretationActivity.this).getRequestQueue();
        mStringRequest = new StringRequest(Request.Method.GET, "https://portal.example/mobileapi/getReportData?key=YOUR_API_KEY&app_id="+app_id+"&interpre_type="+interpretationType, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject object=new JSONObject(response);
                    String status=object.getString("status");
                    // A non-200 status is ignored silently, so no PDF is shown and pdfFilePath
                    // stays null.
                    if (status.equals("200")){
                        String baseUrl=object.getString("URL");
                        String endpointUrl=object.getString("reportName");
                        report(baseUrl,endpointUrl);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    Toast.makeText(InterpretationActivity.this, ""+e, Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(InterpretationActivity.this, ""+error, Toast.LENGTH_SHORT).show();
            }
        });
        mRequestQueue.add(mStringRequest);
    }
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        // Restyles the selected-item view, the spinner's first child, to 15sp in the app's blue;
        // the spinner also calls this once for its initial selection after the adapter is set.
        TextView spinnerInformation=((TextView)adapterView.getChildAt(0));
        spinnerInformation.setTextSize(15);
        spinnerInformation.setTextColor(getResources().getColor(R.color.welnextBlue));

    }
    /**
     * The spinner only ever holds one label, so there is nothing to reset when the selection
     * clears.
     */
    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}
