/*
 * Full-screen PDF viewer: it reads the file path and the starting page from the launching intent,
 * loads that file into the bound PDFView on that page, and closes when the exit text is tapped.
 */
package go.welnext.welnnext.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.github.barteksc.pdfviewer.PDFView;

import java.io.File;

import butterknife.BindView;
import butterknife.ButterKnife;
import go.welnext.welnnext.R;

/**
 * Shows the downloaded report over the whole screen, on the page the interpretation screen was
 * showing. Exit closes it.
 */
public class FullScreenInterActivity extends AppCompatActivity {

    @BindView(R.id.pdfView)
    PDFView pdfView;
    @BindView(R.id.exitScreen)
    TextView exitText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_screen_inter);
        // This must run after setContentView so that the annotated fields can find their views;
        // until then pdfView and exitText are null.
        ButterKnife.bind(this);
        String pdfFile = getIntent().getStringExtra("pdfFile");
        int pdfPageNumber = getIntent().getIntExtra("pdfPageNumber", 0);
        pdfView.fromFile(new File(pdfFile)).defaultPage(pdfPageNumber).load();
        exitText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
