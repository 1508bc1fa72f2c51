/*
 * Binds the views of InterpretationActivity's screen into its fields and routes clicks on the
 * submit button and the hide/show text to its buttonClickFunc. The constructor looks up each id
 * under a root view, checks the widget type and writes the result straight into the activity's
 * fields, which must therefore be reachable from this package. The binding keeps the target and
 * the two clickable views; unbind nulls every field, removes both listeners and marks the binding
 * as spent. Call the constructor once, then unbind at most once; the activity must not use the
 * bound fields after that.
 */
package go.welnext.welnnext.Activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.barteksc.pdfviewer.PDFView;
import com.google.android.material.textfield.TextInputLayout;

import go.welnext.welnnext.R;

/**
 * One instance serves one activity; target stays non-null from construction until unbind, and that
 * non-null state is the only thing unbind checks before clearing.
 */
public class InterpretationActivity_ViewBinding implements Unbinder {
  private InterpretationActivity target;

  /**
   * Kept apart from target.submitButton because unbind nulls that field first but still needs this
   * view to take its click listener off.
   */
  private View submitButtonView;

  /**
   * Same role as submitButtonView, for the hide/show text view's listener.
   */
  private View hideNShowView;

  /**
   * Uses the window's decor view as the search root, so ids are found anywhere in the window; the
   * activity's content has to be in place already, or the first required lookup throws.
   */
  public InterpretationActivity_ViewBinding(InterpretationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup throws IllegalStateException, worded from its description string, when the id is
   * absent under source or the view has another type; assignments run in order, so a failure keeps
   * the fields set so far and leaves every later one unset.
   */
  public InterpretationActivity_ViewBinding(final InterpretationActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.interpretation_toolbar, "field 'toolbar'", Toolbar.class);
    target.spinner = Utils.findRequiredViewAsType(source, R.id.tmt_ecg_interpretation_spinner, "field 'spinner'", Spinner.class);
    // Reused holder for the raw view of each id that also gets a click listener, so one instance
    // can be cast into a field, stored for unbind and given the listener.
    View view;
    // The description names both the field and the handler because this one view feeds the
    // submitButton field and the click wiring.
    view = Utils.findRequiredView(source, R.id.submit_button, "field 'submitButton' and method 'buttonClickFunc'");
    // castView checks the type apart from the lookup, so a non-Button at this id fails here with
    // the field's description.
    target.submitButton = Utils.castView(view, R.id.submit_button, "field 'submitButton'", Button.class);
    submitButtonView = view;
    // DebouncingOnClickListener drops further clicks until the current one has been handled, so a
    // quick double tap on submit calls buttonClickFunc once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passes the clicked view, so the one handler can tell this button from the hide/show
        // text, which calls the same method.
        target.buttonClickFunc(p0);
      }
    });
    // Bound as plain View with no cast, so any widget type is accepted at these three ids.
    target.tmtInterpretationView = Utils.findRequiredView(source, R.id.tmt_interpretation_layout, "field 'tmtInterpretationView'");
    target.ecgInterpretationView = Utils.findRequiredView(source, R.id.ecg_interpretation_layout, "field 'ecgInterpretationView'");
    target.exideCmoSheetView = Utils.findRequiredView(source, R.id.exide_cmo_sheet, "field 'exideCmoSheetView'");
    // Header text views; a non-TextView at any of these ids fails the typed lookup.
    target.insuranceCompanyTv = Utils.findRequiredViewAsType(source, R.id.ic_tmt_tv, "field 'insuranceCompanyTv'", TextView.class);
    target.applicationNumberTmtTv = Utils.findRequiredViewAsType(source, R.id.application_number_tmt_tv, "field 'applicationNumberTmtTv'", TextView.class);
    target.gowelRefTmtTv = Utils.findRequiredViewAsType(source, R.id.gowelnext_ref_tmt_tv, "field 'gowelRefTmtTv'", TextView.class);
    target.clientNameTmtTv = Utils.findRequiredViewAsType(source, R.id.client_name_tmt_tv, "field 'clientNameTmtTv'", TextView.class);
    target.doctorNameTmtTv = Utils.findRequiredViewAsType(source, R.id.doctor_name_tv, "field 'doctorNameTmtTv'", TextView.class);
    target.doctorQualificationTmtTv = Utils.findRequiredViewAsType(source, R.id.doctor_qualification_tmt_tv, "field 'doctorQualificationTmtTv'", TextView.class);
    target.doctorRegistrationTmtTv = Utils.findRequiredViewAsType(source, R.id.doctor_registration_no_tmt_tv, "field 'doctorRegistrationTmtTv'", TextView.class);
    // The edit texts and their TextInputLayouts are bound as separate fields, so the activity can
    // read text from one and set state on the other.
    target.suggestionEdt = Utils.findRequiredViewAsType(source, R.id.suggestion_edt, "field 'suggestionEdt'", EditText.class);
    target.ecgAtRestEdt = Utils.findRequiredViewAsType(source, R.id.ecgAtRest_edt, "field 'ecgAtRestEdt'", EditText.class);
    target.heartRateEdt = Utils.findRequiredViewAsType(source, R.id.heartRate_edt, "field 'heartRateEdt'", EditText.class);
    target.sttChangesEdt = Utils.findRequiredViewAsType(source, R.id.sttChanges_edt, "field 'sttChangesEdt'", EditText.class);
    target.chestPainEdt = Utils.findRequiredViewAsType(source, R.id.chestPain_edt, "field 'chestPainEdt'", EditText.class);
    target.bpResponseEdt = Utils.findRequiredViewAsType(source, R.id.bpResponse_edt, "field 'bpResponseEdt'", EditText.class);
    target.breathlessnessEdt = Utils.findRequiredViewAsType(source, R.id.breathlesness_edt, "field 'breathlessnessEdt'", EditText.class);
    target.arrhythamiaEdt = Utils.findRequiredViewAsType(source, R.id.arrhythamia_edt, "field 'arrhythamiaEdt'", EditText.class);
    target.exerciseEdt = Utils.findRequiredViewAsType(source, R.id.exercise_edt, "field 'exerciseEdt'", EditText.class);
    target.statusEdtTmt = Utils.findRequiredViewAsType(source, R.id.status_edt_tmt, "field 'statusEdtTmt'", EditText.class);
    // The layouts follow the same order as the edit texts above, suggestion first and status last.
    target.suggestionTmtInputLayout = Utils.findRequiredViewAsType(source, R.id.suggestion_layout, "field 'suggestionTmtInputLayout'", TextInputLayout.class);
    target.ecgAtRestTmtInputLayout = Utils.findRequiredViewAsType(source, R.id.ecgAtRest_layout, "field 'ecgAtRestTmtInputLayout'", TextInputLayout.class);
    target.heartRateTmtInputLayout = Utils.findRequiredViewAsType(source, R.id.heartRate_layout, "field 'heartRateTmtInputLayout'", TextInputLayout.class);
    target.sttChangesTmtInputLayout = Utils.findRequiredViewAsType(source, R.id.sttChanges_layout, "field 'sttChangesTmtInputLayout'", TextInputLayout.class);
    target.chestPainTmtInputLayout = Utils.findRequiredViewAsType(source, R.id.chestPain_layout, "field 'chestPainTmtInputLayout'", TextInputLayout.class);
    target.bpResponseTmtInputLayout = Utils.findRequiredViewAsType(source, R.id.bpResponse_layout, "field 'bpResponseTmtInputLayout'", TextInputLayout.class);
    target.breathelesnessTmtInputLayout = Utils.findRequiredViewAsType(source, R.id.breathlesness_layout, "field 'breathelesnessTmtInputLayout'", TextInputLayout.class);
    target.arrhythamiaTmtInputLayout = Utils.findRequiredViewAsType(source, R.id.arrhythamia_layout, "field 'arrhythamiaTmtInputLayout'", TextInputLayout.class);
    target.exerciseTmtInputLayout = Utils.findRequiredViewAsType(source, R.id.exercise_layout, "field 'exerciseTmtInputLayout'", TextInputLayout.class);
    target.statusTmtLayout = Utils.findRequiredViewAsType(source, R.id.status_layout_tmt, "field 'statusTmtLayout'", TextInputLayout.class);
    // The second input block uses the same pattern: every edit text first, then its layouts in the
    // same order.
    target.statusEcgEdt = Utils.findRequiredViewAsType(source, R.id.status_edt_ecg, "field 'statusEcgEdt'", EditText.class);
    target.suggestionEcgEdt = Utils.findRequiredViewAsType(source, R.id.suggestion_edt_ecg, "field 'suggestionEcgEdt'", EditText.class);
    target.rateEcgEdt = Utils.findRequiredViewAsType(source, R.id.rate_edt_ecg, "field 'rateEcgEdt'", EditText.class);
    target.rhythmEcgEdt = Utils.findRequiredViewAsType(source, R.id.rhythm_edt_ecg, "field 'rhythmEcgEdt'", EditText.class);
    target.axisEcgEdt = Utils.findRequiredViewAsType(source, R.id.axis_edt_ecg, "field 'axisEcgEdt'", EditText.class);
    target.pWaveEcgEdt = Utils.findRequiredViewAsType(source, R.id.pwave_edt_ecg, "field 'pWaveEcgEdt'", EditText.class);
    target.prSegmentEcgEdt = Utils.findRequiredViewAsType(source, R.id.prSegmentInterval_edt_ecg, "field 'prSegmentEcgEdt'", EditText.class);
    target.qWaveEcgEdt = Utils.findRequiredViewAsType(source, R.id.qWave_edt_ecg, "field 'qWaveEcgEdt'", EditText.class);
    target.rWaveEcgEdt = Utils.findRequiredViewAsType(source, R.id.rWave_edt_ecg, "field 'rWaveEcgEdt'", EditText.class);
    target.qrsComplexEcgEdt = Utils.findRequiredViewAsType(source, R.id.qrsComplex_edt_ecg, "field 'qrsComplexEcgEdt'", EditText.class);
    target.qtIntervalEcgEdt = Utils.findRequiredViewAsType(source, R.id.qtInterval_edt_ecg, "field 'qtIntervalEcgEdt'", EditText.class);
    target.stSegmentEcgEdt = Utils.findRequiredViewAsType(source, R.id.stSegment_edt_ecg, "field 'stSegmentEcgEdt'", EditText.class);
    target.tWaveEcgEdt = Utils.findRequiredViewAsType(source, R.id.tWave_edt_ecg, "field 'tWaveEcgEdt'", EditText.class);
    target.additionalWaveEcgEdt = Utils.findRequiredViewAsType(source, R.id.additional_wave_edt_ecg, "field 'additionalWaveEcgEdt'", EditText.class);
    target.chamberHupertrophyEcgEdt = Utils.findRequiredViewAsType(source, R.id.chamberHypertrophy_edt_ecg, "field 'chamberHupertrophyEcgEdt'", EditText.class);
    target.otherEcgEdt = Utils.findRequiredViewAsType(source, R.id.other_edt_ecg, "field 'otherEcgEdt'", EditText.class);
    target.statusEcgInputLayout = Utils.findRequiredViewAsType(source, R.id.status_layout_ecg, "field 'statusEcgInputLayout'", TextInputLayout.class);
    target.suggestionEcgInputLayout = Utils.findRequiredViewAsType(source, R.id.suggestion_layout_ecg, "field 'suggestionEcgInputLayout'", TextInputLayout.class);
    target.rateEcgInputLayout = Utils.findRequiredViewAsType(source, R.id.rate_layout_ecg, "field 'rateEcgInputLayout'", TextInputLayout.class);
    target.rhythmEcgInputLayout = Utils.findRequiredViewAsType(source, R.id.rhythm_ecg_layout, "field 'rhythmEcgInputLayout'", TextInputLayout.class);
    target.axisEcgInputLayout = Utils.findRequiredViewAsType(source, R.id.axis_layout_ecg, "field 'axisEcgInputLayout'", TextInputLayout.class);
    target.pWaveEcgInputLayout = Utils.findRequiredViewAsType(source, R.id.pwave_layout_ecg, "field 'pWaveEcgInputLayout'", TextInputLayout.class);
    target.prSegmentEcgInputLayout = Utils.findRequiredViewAsType(source, R.id.prSegmentInterval_layout_ecg, "field 'prSegmentEcgInputLayout'", TextInputLayout.class);
    target.qWaveEcgInputLayout = Utils.findRequiredViewAsType(source, R.id.qWave_layout_ecg, "field 'qWaveEcgInputLayout'", TextInputLayout.class);
    target.rWaveEcgInputLayout = Utils.findRequiredViewAsType(source, R.id.rWave_layout_ecg, "field 'rWaveEcgInputLayout'", TextInputLayout.class);
    target.qrsComplexInputLayout = Utils.findRequiredViewAsType(source, R.id.qrsComplex_layout_ecg, "field 'qrsComplexInputLayout'", TextInputLayout.class);
    target.qtIntervalInputLayout = Utils.findRequiredViewAsType(source, R.id.qtInterval_layout_ecg, "field 'qtIntervalInputLayout'", TextInputLayout.class);
    target.stSegmentInputLayout = Utils.findRequiredViewAsType(source, R.id.stSegment_layout_ecg, "field 'stSegmentInputLayout'", TextInputLayout.class);
    target.tWaveEcgInputLayout = Utils.findRequiredViewAsType(source, R.id.tWave_layout_ecg, "field 'tWaveEcgInputLayout'", TextInputLayout.class);
    target.additionalWaveEcgInputLayout = Utils.findRequiredViewAsType(source, R.id.additional_wave_layout_ecg, "field 'additionalWaveEcgInputLayout'", TextInputLayout.class);
    target.chamberEcgInputLayout = Utils.findRequiredViewAsType(source, R.id.chamberHypertrophy_layout_ecg, "field 'chamberEcgInputLayout'", TextInputLayout.class);
    target.otherEcgInputLayout = Utils.findRequiredViewAsType(source, R.id.other_layout_ecg, "field 'otherEcgInputLayout'", TextInputLayout.class);
    // These opinion fields are bound in layout/edit-text pairs rather than in two blocks.
    target.tmtOpinionLayoutExide = Utils.findRequiredViewAsType(source, R.id.tmt_opinion_layout, "field 'tmtOpinionLayoutExide'", TextInputLayout.class);
    target.tmtOpinionEdtExide = Utils.findRequiredViewAsType(source, R.id.tmt_opinion_edt, "field 'tmtOpinionEdtExide'", EditText.class);
    target.ecgOpinionLayoutExide = Utils.findRequiredViewAsType(source, R.id.ecg_opinion_layout, "field 'ecgOpinionLayoutExide'", TextInputLayout.class);
    target.ecgOpinionEditExide = Utils.findRequiredViewAsType(source, R.id.ecg_opinion_edt, "field 'ecgOpinionEditExide'", EditText.class);
    target.otherMedicalOpinionLayout = Utils.findRequiredViewAsType(source, R.id.other_medical_opinion_layout, "field 'otherMedicalOpinionLayout'", TextInputLayout.class);
    target.otherMedicalOpinionEdit = Utils.findRequiredViewAsType(source, R.id.other_medical_opinion_edt, "field 'otherMedicalOpinionEdit'", EditText.class);
    // Cast to LinearLayout, so this id has to hold a LinearLayout or a subclass of it.
    target.tmtInterpretationAutofillField = Utils.findRequiredViewAsType(source, R.id.tmt_interpretation_autofill_field, "field 'tmtInterpretationAutofillField'", LinearLayout.class);
    // Second clickable view, wired like the submit button: one lookup feeds the field, the stored
    // reference and the listener.
    view = Utils.findRequiredView(source, R.id.hideNshowInfo, "field 'hideNShowTv' and method 'buttonClickFunc'");
    target.hideNShowTv = Utils.castView(view, R.id.hideNshowInfo, "field 'hideNShowTv'", TextView.class);
    hideNShowView = view;
    // Its own debouncing listener, but it calls the same buttonClickFunc, so the handler has to
    // branch on the view it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonClickFunc(p0);
      }
    });
    // PDFView comes from the barteksc pdf viewer library; the cast fails if the layout has any
    // other class at this id.
    target.pdfView = Utils.findRequiredViewAsType(source, R.id.pdfView, "field 'pdfView'", PDFView.class);
    target.fullscreen = Utils.findRequiredViewAsType(source, R.id.fullScreen, "field 'fullscreen'", TextView.class);
  }

  @Override
  public void unbind() {
    // target is copied to a local and the field nulled before any clearing, so a second unbind
    // hits the check and throws rather than running twice.
    InterpretationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the activity's references into the view tree; code that runs after
    // unbind and reads these fields gets null.
    target.toolbar = null;
    target.spinner = null;
    target.submitButton = null;
    target.tmtInterpretationView = null;
    target.ecgInterpretationView = null;
    target.exideCmoSheetView = null;
    target.insuranceCompanyTv = null;
    target.applicationNumberTmtTv = null;
    target.gowelRefTmtTv = null;
    target.clientNameTmtTv = null;
    target.doctorNameTmtTv = null;
    target.doctorQualificationTmtTv = null;
    target.doctorRegistrationTmtTv = null;
    target.suggestionEdt = null;
    target.ecgAtRestEdt = null;
    target.heartRateEdt = null;
    target.sttChangesEdt = null;
    target.chestPainEdt = null;
    target.bpResponseEdt = null;
    target.breathlessnessEdt = null;
    target.arrhythamiaEdt = null;
    target.exerciseEdt = null;
    target.statusEdtTmt = null;
    target.suggestionTmtInputLayout = null;
    target.ecgAtRestTmtInputLayout = null;
    target.heartRateTmtInputLayout = null;
    target.sttChangesTmtInputLayout = null;
    target.chestPainTmtInputLayout = null;
    target.bpResponseTmtInputLayout = null;
    target.breathelesnessTmtInputLayout = null;
    target.arrhythamiaTmtInputLayout = null;
    target.exerciseTmtInputLayout = null;
    target.statusTmtLayout = null;
    target.statusEcgEdt = null;
    target.suggestionEcgEdt = null;
    target.rateEcgEdt = null;
    target.rhythmEcgEdt = null;
    target.axisEcgEdt = null;
    target.pWaveEcgEdt = null;
    target.prSegmentEcgEdt = null;
    target.qWaveEcgEdt = null;
    target.rWaveEcgEdt = null;
    target.qrsComplexEcgEdt = null;
    target.qtIntervalEcgEdt = null;
    target.stSegmentEcgEdt = null;
    target.tWaveEcgEdt = null;
    target.additionalWaveEcgEdt = null;
    target.chamberHupertrophyEcgEdt = null;
    target.otherEcgEdt = null;
    target.statusEcgInputLayout = null;
    target.suggestionEcgInputLayout = null;
    target.rateEcgInputLayout = null;
    target.rhythmEcgInputLayout = null;
    target.axisEcgInputLayout = null;
    target.pWaveEcgInputLayout = null;
    target.prSegmentEcgInputLayout = null;
    target.qWaveEcgInputLayout = null;
    target.rWaveEcgInputLayout = null;
    target.qrsComplexInputLayout = null;
    target.qtIntervalInputLayout = null;
    target.stSegmentInputLayout = null;
    target.tWaveEcgInputLayout = null;
    target.additionalWaveEcgInputLayout = null;
    target.chamberEcgInputLayout = null;
    target.otherEcgInputLayout = null;
    target.tmtOpinionLayoutExide = null;
    target.tmtOpinionEdtExide = null;
    target.ecgOpinionLayoutExide = null;
    target.ecgOpinionEditExide = null;
    target.otherMedicalOpinionLayout = null;
    target.otherMedicalOpinionEdit = null;
    target.tmtInterpretationAutofillField = null;
    target.hideNShowTv = null;
    target.pdfView = null;
    target.fullscreen = null;

    // Listeners come off through the binding's own references because the matching target fields
    // are already null here; each anonymous listener holds the target, so leaving them attached
    // would keep the activity reachable from these views.
    submitButtonView.setOnClickListener(null);
    submitButtonView = null;
    hideNShowView.setOnClickListener(null);
    hideNShowView = null;
  }
}
