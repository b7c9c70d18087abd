package cac.mobilemoney.com;

import com.journeyapps.barcodescanner.CaptureActivity;

/**
 * The barcode scanner screen that the request screens hand to IntentIntegrator.
 */
public class Scanner_BC extends CaptureActivity {
}
