/*
 * Drives AcademyActvity's booking form end to end under Robolectric against the SoccerApiServer
 * from TestBackend. Each test gets a fresh activity in form and fills fields through view and
 * click. Images are chosen with pick, which walks the type spinner, the upload button, the chooser
 * dialog and the gallery result. Tests then check field errors, dialogs, toasts, the copied image
 * files, and what the server recorded. fillForm builds a complete valid form and returns the
 * expected server record, which the success test extends with the choices and file sizes.
 */
package com.norvotro.soccerstar.academy;

import static com.norvotro.soccerstar.R.id.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import com.norvotro.soccerstar.TestBackend;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AcademyActvityTest {
    static {
        // Starts the server before AcademyActvity or anything it uses is loaded, so they see its
        // address.
        TestBackend.server();
    }

    /**
     * JUnit creates a new instance for each test method, so every test starts from a newly created
     * and set-up activity.
     */
    private final AcademyActvity form = Robolectric.buildActivity(AcademyActvity.class).setup().get();

    /**
     * The return type is inferred from the assignment, so callers get an EditText or Spinner
     * without a cast; a wrong type fails with ClassCastException at the call site.
     */
    private <T extends View> T view(int id) {
        return form.findViewById(id);
    }

    private void click(int id) {
        // Idling first runs work still posted by earlier steps, and idling afterwards runs what
        // the click posted, so assertions see its effects.
        ShadowLooper.idleMainLooper();
        view(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Chooses the spinner's first real type, taps its upload button, then Gallery; picks a file of these bytes. */
    private void pick(int spinner, int button, String name, byte[] bytes) throws Exception {
        ((Spinner) view(spinner)).setSelection(1);
        click(button);
        ShadowDialog.getLatestDialog().findViewById(select_gallery).performClick();
        Intent intent = shadowOf(form).getNextStartedActivity();
        // The Gallery choice must start an ACTION_PICK intent; its answer is then faked with a Uri
        // to a file written here.
        assertEquals(Intent.ACTION_PICK, intent.getAction());
        // The file name's extension takes part in the checks, as the .pdf test shows; a repeated
        // name overwrites the earlier file.
        File file = new File(System.getProperty("java.io.tmpdir"), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
        // receiveResult delivers the result to the activity as if the picker had returned this
        // file.
        shadowOf(form).receiveResult(intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    private static byte[] jpeg(int width, int height) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A blank bitmap of the given size encoded at quality 100; the size matters only to the
        // sampling test.
        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 100, out);
        return out.toByteArray();
    }

    private String message(int id) {
        click(id);
        // Reads the latest alert dialog, so the click must be what shows a new one.
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    private void assertJpegCopy(String path) throws Exception {
        // Copies must land in /sdcard/DirName and begin with the JPEG start-of-image marker, read
        // here high byte first.
        assertEquals("/sdcard/DirName", new File(path).getParent());
        try (FileInputStream in = new FileInputStream(path)) {
            assertEquals(0xffd8, in.read() << 8 | in.read());
        }
    }

    /** Fills in the whole form; returns the booking the stand-in should keep, but for the files. */
    private Map<String, String> fillForm() throws Exception {
        // Pairs of server key and value: ids[i] gets in[2*i+1], expected under key in[2*i]. For
        // example, i = 3 puts 9876543210 into parentContact and expects it under parentMobile.
        String[] in = {"studentName", "Ravi", "name1", "City School", "parentName", "Anil", "parentMobile", "9876543210",
                "homePhone", "0221234567", "studentMobile", "9123456780", "name2", "To play", "activityDescription", "Chess"};
        int[] ids = {studentName, currentSchool, parentName, parentContact, homeContact, cellNumber, reasonInput, actInvolved};
        Map<String, String> sent = new HashMap<>();
        for (int i = 0; i < ids.length; i++) {
            ((EditText) view(ids[i])).setText(in[2 * i + 1]);
            sent.put(in[2 * i], in[2 * i + 1]);
        }
        // Choice clicks; their expected values are added to the record by the success test, not
        // here.
        for (int id : new int[] {female, medicalYes, goalKeeper, midfield}) {
            click(id);
        }
        // Each pick must leave a JPEG copy whose path the activity keeps in addressFilePath or
        // docFilepath.
        pick(addressType, addressButton, "address.jpg", jpeg(64, 48));
        assertJpegCopy(form.addressFilePath);
        pick(docType, docButton, "document.jpg", jpeg(64, 48));
        assertJpegCopy(form.docFilepath);
        return sent;
    }

    @Test
    public void fullBookingReachesServerAndOkClosesForm() throws Exception {
        // The activity asks for the camera, read storage and write storage permissions, in that
        // order, as soon as it is created.
        assertEquals(Arrays.asList(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE),
                Arrays.asList(shadowOf(form).getLastRequestedPermission().requestedPermissions));
        Map<String, String> sent = fillForm();
        // After a pick, each upload button shows the chosen type name.
        assertEquals("Adhar Card", ((Button) view(addressButton)).getText().toString());
        assertEquals("Birth Certificate", ((Button) view(docButton)).getText().toString());
        assertTrue(((ImageView) view(addressImg)).getDrawable() != null && ((ImageView) view(docImg)).getDrawable() != null);
        // position holds the chosen positions joined by comma and space. address and document are
        // expected to be the byte lengths of the copied files, so each file must reach the server
        // whole.
        String[] more = {"gender", "Female", "medicalCondition", "Yes", "position", "GoalKeeper, Midfield", "addressType", "Adhar Card",
                "documentType", "Birth Certificate", "address", "" + new File(form.addressFilePath).length(), "document", "" + new File(form.docFilepath).length()};
        for (int i = 0; i < more.length; i += 2) {
            sent.put(more[i], more[i + 1]);
        }
        // Counting bookings first makes get(before) the one this submit adds, even though the
        // shared server keeps bookings from earlier tests.
        int before = TestBackend.server().bookings().size();
        click(submit);
        // The request runs asynchronously, and the dialog titled Booking appears only after the
        // reply.
        TestBackend.await(() -> "Booking".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
        assertEquals(sent, TestBackend.server().bookings().get(before));
        // Pressing OK on that dialog must finish the activity.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(form.isFinishing());
    }

    @Test
    public void checksStopAtFirstFailingFieldInFormOrderAndSendNothing() throws Exception {
        // Triples of field, expected error and valid value. Each round submits, expects that
        // field's error and focus, then fixes the field so the next check is reached. The error
        // texts differ per field, spelling included.
        Object[] steps = {studentName, "Feild is Empty", "Ravi", currentSchool, "Cannot be Empty", "City School", parentName,
                "Cannot be Empty", "Anil", parentContact, "Number should be 10 digit !!", "9876543210", reasonInput, "Cannot be Empty !!", "To play"};
        ((EditText) view(parentContact)).setText("987654321");
        for (int i = 0; i < steps.length; i += 3) {
            EditText field = view((Integer) steps[i]);
            click(submit);
            assertEquals(steps[i + 1], String.valueOf(field.getError()));
            assertTrue(field.isFocused());
            field.setText((String) steps[i + 2]);
        }
        assertEquals("Please Select Image of Address type", message(submit));
        pick(addressType, addressButton, "address.jpg", jpeg(64, 48));
        assertEquals("Please Select Image of Document type", message(submit));
        pick(docType, docButton, "document.jpg", jpeg(64, 48));
        click(defender);
        // The second click clears defender, leaving no position chosen.
        click(defender);
        assertEquals("Please Select Position !!", message(submit));
        click(forward);
        click(submit);
        assertEquals("Cannot be blank!!", String.valueOf(((EditText) view(actInvolved)).getError()));
        // Every failed submit stopped before sending, so the server got no AcademyBooking request.
        assertEquals(Arrays.asList(), TestBackend.sent("AcademyBooking"));
    }

    @Test
    public void nonImagePickShowsToastAndLeavesSlotEmpty() throws Exception {
        // The bytes form a valid JPEG, so only the .pdf name gets the pick rejected.
        pick(addressType, addressButton, "picture.pdf", jpeg(64, 48));
        assertEquals("Please select png or jpg file !!", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, view(addressImg).getVisibility());
        assertNull(form.addressFilePath);
        assertEquals(View.VISIBLE, view(addressButton).getVisibility());
        ((Spinner) view(addressType)).setSelection(0);
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, view(addressButton).getVisibility());
    }

    @Test
    public void failedResultAndConnectionFailureShowTheirToasts() throws Exception {
        fillForm();
        // With the copy deleted after the pick, submit must give the request toast; with a
        // directory at that path, it must give the connection toast.
        File copy = new File(form.addressFilePath);
        copy.delete();
        click(submit);
        TestBackend.await(() -> "Request cannot be send currently".equals(ShadowToast.getTextOfLatestToast()));
        copy.mkdir();
        click(submit);
        TestBackend.await(() -> "Internet Connection Problem !!!!!".equals(ShadowToast.getTextOfLatestToast()));
        copy.delete();
        // Neither failure closes the form.
        assertTrue(!form.isFinishing());
    }

    @Test
    public void replyWithoutAndroidArrayShowsInvalidJsonToast() throws Exception {
        fillForm();
        // replyNext answers the next AcademyBooking request with an empty JSON object, which must
        // produce the invalid-response toast.
        TestBackend.server().replyNext("AcademyBooking", "{}");
        click(submit);
        TestBackend.await(() -> "Error Occured [Server's JSON response might be invalid]!".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!form.isFinishing());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void undecodableJpgLeavesSlotEmpty() throws Exception {
        // Valid text in the required fields lets submit get past them to the image check.
        for (int id : new int[] {studentName, currentSchool, parentName, reasonInput}) {
            ((EditText) view(id)).setText("x");
        }
        ((EditText) view(parentContact)).setText("9876543210");
        pick(addressType, addressButton, "broken.jpg", "not an image".getBytes());
        assertEquals(View.GONE, view(addressImg).getVisibility());
        assertNull(form.addressFilePath);
        assertEquals("Please Select Image of Address type", message(submit));
    }

    @Test
    public void cameraWithoutPicturesDirectoryShowsToastAndStartsNothing() throws Exception {
        // The shadow always makes Pictures itself, so its "Hello Camera" name is taken by a link under a plain file.
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File blocker = new File(pictures, "blocker");
        File link = new File(pictures, "Hello Camera");
        assertTrue(blocker.createNewFile());
        Files.createSymbolicLink(link.toPath(), new File(blocker, "x").toPath());
        try {
            // Reports the device as having a camera before the chooser is opened.
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
            ((Spinner) view(addressType)).setSelection(1);
            click(addressButton);
            // Clearing earlier started activities makes the assertNull below apply to the camera
            // choice alone.
            shadowOf(form).clearNextStartedActivities();
            ShadowDialog.getLatestDialog().findViewById(select_camera).performClick();
            assertEquals("Sorry! Failed to capture image", ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(form).getNextStartedActivity());
        } finally {
            // Removing the link and the file restores the Pictures directory for later tests.
            link.delete();
            blocker.delete();
        }
    }

    @Test
    public void largeGalleryPhotoIsSampledToAtMost1024Pixels() throws Exception {
        // The photo is 3000 by 2000, so the preview must shrink its longer side by a factor of at
        // least 3000 / 1024, about 2.9.
        pick(addressType, addressButton, "large.jpg", jpeg(3000, 2000));
        Bitmap preview = ((BitmapDrawable) ((ImageView) view(addressImg)).getDrawable()).getBitmap();
        assertTrue(Math.max(preview.getWidth(), preview.getHeight()) <= 1024);
    }
}
