package com.tf.common.filter.crypto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.seltatec.io.DocumentSession;
import com.seltatec.io.IoUtil;
import com.seltatec.io.RoBinary;
import com.tf.io.CachedZipFile;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.poi.poifs.crypt.EncryptionInfo;
import org.apache.poi.poifs.crypt.EncryptionMode;
import org.apache.poi.poifs.crypt.Encryptor;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A password-protected package (Office 2007 standard encryption, as POI writes it) is told from a
 * plain one, refuses a wrong password and gives back its zip package with the right one.
 */
@RunWith(RobolectricTestRunner.class)
public class OpenXMLDecryptHandlerTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private DocumentSession session;

    @Before
    public void setUp() throws Exception {
        session = DocumentSession.create(new File(tmp.getRoot(), "book.xlsx").toURI().toString());
    }


    private static final byte[] PART = "<workbook/>".getBytes();

    private static byte[] zip() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(bytes);
        zip.putNextEntry(new ZipEntry("xl/workbook.xml"));
        zip.write(PART);
        zip.closeEntry();
        zip.close();
        return bytes.toByteArray();
    }

    private static byte[] encrypt(byte[] plain, String password) throws Exception {
        EncryptionInfo info = new EncryptionInfo(EncryptionMode.standard);
        Encryptor encryptor = info.getEncryptor();
        encryptor.confirmPassword(password);
        POIFSFileSystem fs = new POIFSFileSystem();
        OutputStream os = encryptor.getDataStream(fs);
        os.write(plain);
        os.close();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        fs.writeFilesystem(out);
        return out.toByteArray();
    }

    @Test
    public void encryptedPackageOpensOnlyWithItsPassword() throws Exception {
        byte[] plain = zip();
        assertFalse(OpenXMLDecryptHandler.isEncrypted(RoBinary.createByteArrayBinary(plain), session));

        RoBinary encrypted = RoBinary.createByteArrayBinary(encrypt(plain, "secret"));
        assertTrue(OpenXMLDecryptHandler.isEncrypted(encrypted, session));

        OpenXMLDecryptHandler handler = new OpenXMLDecryptHandler(encrypted, session);
        assertFalse(handler.verify("wrong"));
        assertTrue(handler.verify("secret"));
        RoBinary decrypted = handler.decrypt();
        assertArrayEquals(plain, decrypted.getBytes());

        CachedZipFile zipFile = CachedZipFile.create(decrypted, session);
        ByteArrayOutputStream part = new ByteArrayOutputStream();
        IoUtil.copy(zipFile.getInputStream("/xl/workbook.xml"), part);
        assertArrayEquals(PART, part.toByteArray());
    }
}
