/*
 * Calls DataInitializer's Rx client against the PosServer that ServerSetup starts: the database
 * archive round trip, remote commands, version checks, and uploads of vectors, images and
 * detection records. Each test reads the server's answers through get, expects failures through
 * apiError, and for calls whose answer is not used waits on a TestObserver and then checks the
 * server's recorded state. setUp must start the server before DataInitializer.getInstance, so the
 * client is built while the proxy settings point at that server; tearDown undoes them.
 */
package app.rx;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.minevo.wmaidl.http.bean.BaseResponse;
import com.minevo.wmaidl.http.bean.request.ProductIdentifyRecord;
import com.minevo.wmaidl.http.bean.request.ProductPosVectorInsertDTO;
import com.minevo.wmaidl.http.bean.request.ReplyCommandList;
import com.minevo.wmaidl.http.bean.request.SaveCommandResult;
import com.minevo.wmaidl.http.bean.resp.AppVersionDTO;
import com.minevo.wmaidl.http.bean.resp.ProductPosVectorDTO;
import com.minevo.wmaidl.http.bean.resp.SimplePosCommandDTO;
import com.minevo.wmpos.http.bean.ResponseOss;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.error.ApiException;
import io.reactivex.Observable;
import io.reactivex.observers.TestObserver;
import okhttp3.ResponseBody;
import stubs.posserver.PosServer;

@RunWith(RobolectricTestRunner.class)
public class DataInitializerTest {
    PosServer server;
    DataInitializer client;

    @Before
    public void setUp() throws IOException {
        server = ServerSetup.start();
        client = DataInitializer.getInstance();
    }

    @After
    public void tearDown() {
        ServerSetup.stop(server);
    }

    /**
     * blockingFirst rethrows the Observable's error and throws NoSuchElementException if it
     * completes without an item.
     */
    static <T> T get(Observable<T> call) {
        return call.blockingFirst();
    }

    /**
     * Waits at most ten seconds and reads the code of the first error; no error gives an
     * IndexOutOfBoundsException and an error that is not an ApiException gives a
     * ClassCastException.
     */
    static int apiError(Observable<?> call) throws InterruptedException {
        TestObserver<?> t = call.test();
        t.awaitTerminalEvent(10, TimeUnit.SECONDS);
        return ((ApiException) t.errors().get(0)).getCode();
    }

    @Test
    public void databaseArchiveUploadsAndDownloadsBack() throws Exception {
        File zip = File.createTempFile("ExportWmAceKG", ".zip");
        Files.write(zip.toPath(), new byte[]{80, 75, 3, 4, 9});
        // The upload answers with the number of bytes stored, 5 for this five-byte file.
        assertEquals(5L, (long) get(client.uploadFile(zip, "T001_android")));

        // The archive is fetched back under the same key, written to a new file and compared byte
        // for byte with what was sent.
        String url = get(client.getDatabaseUrl("T001_android"));
        ResponseBody body = get(client.download(url));
        File back = File.createTempFile("back", ".zip");
        client.writeToFile(body, back.getPath());
        assertArrayEquals(Files.readAllBytes(zip.toPath()), Files.readAllBytes(back.toPath()));

        // A key with no uploaded archive yields the server's FILE_NOT_FOUND code as an
        // ApiException.
        assertEquals(PosServer.FILE_NOT_FOUND, apiError(client.getDatabaseUrl("T002_android")));
    }

    @Test
    public void remoteCommandIsFetchedRepliedAndItsResultSaved() throws Exception {
        List<SimplePosCommandDTO> commands = get(client.getCommands("P01", "20210823", "15", "1.0"));
        assertEquals(1, commands.size());
        assertEquals(SimplePosCommandDTO.TypeEnum.UPLOAD_LOG, commands.get(0).getType());

        ReplyCommandList reply = new ReplyCommandList();
        reply.setCommandIds(Collections.singletonList(7L));
        // Replying moves command 7 to PROCESSING, and the second fetch is empty, so a replied
        // command is not handed out again.
        client.replyCommands(reply).test().awaitTerminalEvent(10, TimeUnit.SECONDS);
        assertEquals("PROCESSING", server.command(7).get("status").getAsString());
        assertTrue(get(client.getCommands("P01", "20210823", "15", "1.0")).isEmpty());

        File log = File.createTempFile("2026-12-16", ".zip");
        Files.write(log.toPath(), "log".getBytes());
        // The log goes up through the separate OSS client, and its returned URL becomes the
        // command's result, which is later downloaded back as the same text.
        ResponseOss oss = get(DataInitializer.getOssClient().uploadFile(log, "application/zip"));
        SaveCommandResult result = new SaveCommandResult();
        result.setCommandId(7L);
        result.setElapsedTimeInSeconds(1);
        result.setSuccess(true);
        result.setResult(oss.getUrl());
        client.saveCommandResult(result).test().awaitTerminalEvent(10, TimeUnit.SECONDS);
        assertEquals("SUCCESS", server.command(7).get("status").getAsString());
        assertEquals(oss.getUrl(), server.command(7).getAsJsonObject("result").get("result").getAsString());
        assertEquals("log", get(client.download(oss.getUrl())).string());
    }

    @Test
    public void versionCheckGivesNewerDownloadOrNoUpgrade() throws Exception {
        // An older version code gets a newer version with a download URL, and the same URL serves
        // the package bytes.
        AppVersionDTO newer = get(client.checkVersion("FRESH_SERVE_ANDROID", "10101702", "release"));
        assertEquals("1.1.18", newer.getVersionName());
        assertEquals("apk bytes", get(client.download(newer.getDownloadUrl())).string());

        // A version code at or above the server's gets no download URL, which is how no upgrade is
        // signalled; the remote tool's code gets none either.
        assertNull(get(client.checkVersion("FRESH_SERVE_ANDROID", "10101800", "release")).getDownloadUrl());
        assertNull(get(client.getAppVersion("REMOTE_TOOL_AN")).getDownloadUrl());
    }

    @Test
    public void learnedVectorImageAndDetectionRecordUpload() throws Exception {
        String id = get(client.uploadVector(new ProductPosVectorInsertDTO()
                .setPosId("1001").setStoreId("S1").setProductId("p7").setVector("0.7,0.7")));
        // The new vector sits at index 1 of the first page, after the one vector already stored
        // for this device, and its id matches the one the upload returned.
        ProductPosVectorDTO stored = get(client.getProductVectors(1, 100, "SN001")).getRecords().get(1);
        assertEquals(id, stored.getId());
        assertEquals("p7", stored.getProductId());

        File image = File.createTempFile("weigh", ".jpg");
        Files.write(image.toPath(), new byte[]{1, 2, 3});
        BaseResponse<ResponseOss> uploaded = get(client.uploadImage(image));
        assertTrue(uploaded.isSuccessful());
        ProductIdentifyRecord record = new ProductIdentifyRecord();
        record.setSessionId("s1");
        record.setWeighImageUrl(uploaded.getData().getUrl());
        // The record carries the uploaded image's URL, and the server keeps it as sent;
        // downloading that URL returns the original three bytes.
        client.uploadRecord(record).test().awaitTerminalEvent(10, TimeUnit.SECONDS);
        assertEquals(uploaded.getData().getUrl(), server.identifyRecords.get(0).get("weighImageUrl").getAsString());
        assertArrayEquals(new byte[]{1, 2, 3}, get(client.download(uploaded.getData().getUrl())).bytes());
    }
}
