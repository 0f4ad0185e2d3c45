/*
 * Drives the picture search end to end. The gallery path of the paizhao screen starts the search
 * screen: pick a picture, answer the crop step by hand, and the search screen starts. The search
 * screen uploads and searches, then opens the reader at the found page or the no-book screen. From
 * the no-book screen the test follows the book request form through a refused empty request to a
 * submitted one. The helpers must run in order: picture, then pickAndCrop, then search. next hides
 * the permission-request intents the screens start along the way.
 */
package com.jalririo.yingyudiandu.diandubook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.englishreading.activity.Reading2ContentActivity;
import com.jalririo.yingyudiandu.testing.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;

/** Photo → upload → image search → the reader at the page, or "no book" → request → "submitted". */
public class PhotoSearchTest extends AppTestBase {

    /** A served picture copied to the app's cache, as the gallery hands it over. */
    private Uri picture(String file) throws Exception {
        // The picture is copied into the app cache so it is readable through a file Uri;
        // REPLACE_EXISTING lets a repeated run overwrite the earlier copy.
        File f = new File(context.getCacheDir(), "picked_" + file);
        Files.copy(new File("stubs/standin/files/" + file).toPath(), f.toPath(), StandardCopyOption.REPLACE_EXISTING);
        return Uri.fromFile(f);
    }

    /** The camera screen's gallery path (the camera itself is a device): pick, crop; returns the search screen's start. */
    private Intent pickAndCrop(Uri picture) throws Exception {
        // Storage permission is granted before the camera screen is built, so picking from the
        // gallery is not blocked.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        paizhao camera = Robolectric.buildActivity(paizhao.class).setup().get();
        ShadowActivity s = shadowOf(camera);
        camera.findViewById(R.id.bt_example).performClick();
        Intent picker = next(s);
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        // receiveResult hands the chosen picture back to the camera screen as the gallery's answer
        // to the GET_CONTENT intent.
        s.receiveResult(picker, Activity.RESULT_OK, new Intent().setData(picture));
        // The crop screen (its image view needs graphics this test does not run) keeps the whole picture.
        Intent crop = next(s);
        // The crop screen never runs, so the test writes its output itself: a full copy of the
        // picked picture goes to the Uri the crop intent asked for.
        Uri cropped = crop.getParcelableExtra("com.yalantis.ucrop.OutputUri");
        Files.copy(new File(picture.getPath()).toPath(), new File(cropped.getPath()).toPath(), StandardCopyOption.REPLACE_EXISTING);
        s.receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("com.yalantis.ucrop.OutputUri", cropped));
        return next(s);
    }

    /** The next screen started, past the permission requests. */
    private static Intent next(ShadowActivity s) {
        Intent i = s.getNextStartedActivity();
        // Intents with no component and no GET_CONTENT action are passed over, as permission
        // requests are; the gallery picker also has no component, so its action keeps it. The
        // result is null when nothing more was started.
        while (i != null && i.getComponent() == null && !Intent.ACTION_GET_CONTENT.equals(i.getAction())) {
            i = s.getNextStartedActivity();
        }
        return i;
    }

    /** Runs the search screen (upload, then search); returns the screen it opens. */
    private static Intent search(Intent deal) {
        assertEquals(DealImgActivity.class.getName(), deal.getComponent().getClassName());
        ShadowActivity s = shadowOf(Robolectric.buildActivity(DealImgActivity.class, deal).setup().get());
        // A one-element array lets the lambda hand the found intent back out, because a lambda
        // cannot assign a local variable.
        Intent[] opened = new Intent[1];
        waitUntil(() -> (opened[0] = next(s)) != null);
        return opened[0];
    }

    @Test
    public void photoOfAKnownPageOpensTheReaderAtThatPage() throws Exception {
        loginAs();
        Intent reader = search(pickAndCrop(picture("page.png")));
        assertEquals(Reading2ContentActivity.class.getName(), reader.getComponent().getClassName());
        // The reader is expected to open with what=2 for book 101 and page 1001, the page the
        // known picture matches.
        assertEquals(2, reader.getIntExtra("what", 0));
        assertEquals("101", reader.getStringExtra("bid"));
        assertEquals("1001", reader.getStringExtra("pid"));
        // the reader opens on the found page: its lesson, page number and parts
        Activity read = Robolectric.buildActivity(Reading2ContentActivity.class, reader).setup().get();
        TextView title = read.findViewById(R.id.tv_home_title);
        waitUntil(() -> "Unit 1 Hello!-Part A".equals(title.getText().toString()));
        assertEquals("1/6", ((TextView) read.findViewById(R.id.tv_diandu_page)).getText().toString());
        ArrayList<View> part = new ArrayList<>();
        waitUntil(() -> {
            read.getWindow().getDecorView().findViewsWithText(part, "Hello! I'm Lily.", View.FIND_VIEWS_WITH_TEXT);
            return !part.isEmpty();
        });
    }

    @Test
    public void unknownPhotoFindsNoBookAndTheRequestIsSubmitted() throws Exception {
        loginAs();
        // The pick-and-crop steps are skipped here: the search screen is started directly with the
        // picture's uri and the isselectimg flag.
        Intent nothing = search(new Intent(context, DealImgActivity.class)
                .putExtra("uri", picture("cover.png").toString()).putExtra("isselectimg", true));
        assertEquals(NothingBookActivity.class.getName(), nothing.getComponent().getClassName());
        assertNotNull(nothing.getStringExtra("ossurl"));

        NothingBookActivity noBook = Robolectric.buildActivity(NothingBookActivity.class, nothing).setup().get();
        noBook.findViewById(R.id.bt_SeekBook).performClick();
        // The intent started by the request button is used without a class check, so it must be
        // the first screen that click started.
        SeekBookActivity seek = Robolectric.buildActivity(SeekBookActivity.class, shadowOf(noBook).getNextStartedActivity()).setup().get();

        // An empty request: the server refuses it, and the form shows its retry panel.
        seek.findViewById(R.id.bt_tijiao).performClick();
        waitUntil(() -> seek.findViewById(R.id.no_net).getVisibility() == View.VISIBLE);
        // A refused request starts no screen, so nothing may be waiting in the started list.
        assertNull(shadowOf(seek).getNextStartedActivity());

        ((EditText) seek.findViewById(R.id.edit_liuyan)).setText("英语三年级下册，示例版");
        seek.findViewById(R.id.bt_tijiao).performClick();
        // peekNextStartedActivity waits without consuming, so the following getNextStartedActivity
        // still reads the same intent.
        waitUntil(() -> shadowOf(seek).peekNextStartedActivity() != null);
        assertEquals(TijiaoActivity.class.getName(), shadowOf(seek).getNextStartedActivity().getComponent().getClassName());
        waitUntil(noBook::isFinishing); // the "finishactivity" broadcast closes the no-book screen
    }
}
