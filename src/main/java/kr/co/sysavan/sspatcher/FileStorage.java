package kr.co.sysavan.sspatcher;

import android.app.Application;
import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.DigestInputStream;
import java.security.MessageDigest;

/**
 * 스토리지로부터 파일을 읽고 쓰는 일을 한다.
 */

public final class FileStorage {
    /**
     * Narrows a file length to int. Values outside int range throw IllegalArgumentException
     * instead of wrapping, so a file of 2 GiB or more fails loudly rather than reporting a
     * negative size.
     */
    private static int toIntChecked(long value)
    {
        if ((value < Integer.MIN_VALUE) || (value > Integer.MAX_VALUE))
            throw new IllegalArgumentException(value + " cannot be cast to int without changing its value.");
        return (int)value;
    }

    /**
     * Created lazily by getInstance, which does no locking.
     */
    private static FileStorage instance = null;

    private Application application = null;

    /**
     * Returns null when no application is set, on any exception, or when the content is empty.
     * Otherwise the bytes are decoded with the platform default charset.
     */
    private String readRawText(int resId)
    {
        String str = null;
        if (application != null)
            try
            {
                InputStream input = application.getResources().openRawResource(resId);
                byte[] buffer = new byte[input.available()];
                if (buffer.length > 0)
                    while (input.read(buffer) != -1);
                input.close();
                str = new String(buffer);
            }
            catch (Exception e)
            {
                str = null;
            }
        if ((str == null) || (str.length() == 0))
            str = null;
        return str;
    }

    /**
     * A path starting with "#" is used as is once the "#" is dropped. Any other path is placed
     * under the external storage root, and a separator is added if the root lacks a trailing one.
     * Example: "#/x/y" with "a.bin" gives "/x/y/a.bin", and "patch" with "a.bin" gives root +
     * "/patch/a.bin".
     */
    public static String buildExternalPath(String path, String fileName)
    {
        String dirName;

        if (path != null && path.startsWith("#"))
            dirName = path.substring(1) + File.separatorChar + fileName;
        else
        {
            String base = Environment.getExternalStorageDirectory().getAbsolutePath();
            if (base.lastIndexOf(File.separatorChar) != base.length() - 1)
                base += File.separatorChar;

            dirName = base + path + File.separatorChar + fileName;
        }

        // Collapses doubled separators, such as the trailing one left by an empty fileName. This
        // is a single pass, so "///" becomes "//".
        return dirName.replace("//", "/");
    }

    public static FileStorage getInstance()
    {
        if (instance == null)
            instance = new FileStorage();
        return instance;
    }

    /**
     * True only for the exact "mounted" state, so a read-only mount counts as not mounted.
     */
    public static Boolean isExternalMounted()
    {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * 외부 스토리지의 여유 메모리공간을 얻는다.
     * @return 여유 메모리공간. byte단위
     */
    public static long getExternalFreeSpace() {
        // Both factors are widened to long before multiplying, so free space above 2 GiB does not
        // overflow.
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getAbsolutePath());
        long blocks = stat.getAvailableBlocks();
        long blockSize = stat.getBlockSize();
        return blocks * blockSize;
    }

    /**
     * 외부 스토리지로부터 파일을 삭제한다.
     * @param directory - 상대 디렉토리
     * @param filename - 파일이름
     * @return 삭제되었으면 true, 아니면 false
     */
    private Boolean deleteExternal(String directory, String filename)
    {
        // Returns false both when the file is absent and when the delete fails.
        File file = new File(buildExternalPath(directory, filename));
        Boolean result;
        if (file.exists())
            result = file.delete();
        else
            result = false;
        return result;
    }

    /**
     * 데이터 디렉토리의 여유 메모리공간을 얻는다.
     * @return 여유 메모리공간. byte단위
     */
    private static long getDataFreeSpace() {
        // Both factors are long before multiplying, as in getExternalFreeSpace.
        StatFs stat = new StatFs(Environment.getDataDirectory().getAbsolutePath());
        long blocks = stat.getAvailableBlocks();
        long blockSize = stat.getBlockSize();
        return blocks * blockSize;
    }

    /**
     * 외부 스토리지에 파일이 존재하는가를 돌려준다.
     * @param directory - 상대 디렉토리
     * @param filename - 파일이름
     * @return 존재하면 true, 아니면 false
     */
    private Boolean existsExternal(String directory, String filename)
    {
        File file = new File(buildExternalPath(directory, filename));
        Boolean result;
        if (file.exists())
            result = true;
        else
            result = false;
        return result;
    }

    /**
     * 외부 스토리지에 존재하는 파일의 크기를 돌려준다.
     * @param path - 상대 디렉토리
     * @param filename - 파일이름
     * @return 파일의 크기
     */
    private int externalFileSize(String path, String filename)
    {
        // A missing file and an empty file both give 0.
        int size = 0;

        File file = new File(buildExternalPath(path, filename));
        if (file.exists())
            size = toIntChecked(file.length());

        return size;
    }

    /**
     * 내부 데이터 디렉토리로부터 지정한 인코딩으로 텍스트 파일을 읽는다.
     * @param filename - 파일이름
     * @param encoding - 인코딩
     * @return 읽기한 파일내용
     */
    private String readExternalString(String filename, String encoding)
    {
        String str = "";

        // Size and content come from the app's internal files directory through openFileInput. The
        // result is "" for a missing, empty or unreadable file, and also for an unsupported
        // encoding.
        int size = internalFileSize(filename);
        if (size > 0)
        {
            FileInputStream input = null;

            try
            {
                byte[] buffer = new byte[size];

                input = application.openFileInput(filename);
                // Only one read is made, and only the bytes it returns are decoded.
                int read = input.read(buffer);
                str = new String(buffer, 0, read, encoding);
            }
            catch (Exception e)
            {
                str = "";
            }
            finally
            {
                if (input != null)
                {
                    try
                    {
                        input.close();
                    }
                    catch (IOException e)
                    {
                        e.printStackTrace();
                    }
                }
            }
        }

        return str;
    }

    /**
     * 외부 스토리지에 존재하는 파일의 MD5값을 얻는다.
     * @param path - 상대 디렉토리
     * @param filename - 파일이름
     * @return 파일의 MD5값
     */
    private String externalMd5(String path, String filename)
    {
        String str = "";
        try
        {
            // Returns "" when the file is missing or any step throws.
            if (new File(buildExternalPath(path, filename)).exists())
            {
                String origPath = buildExternalPath(path, filename);

                InputStream input = new FileInputStream(origPath);
                MessageDigest digest = MessageDigest.getInstance("MD5");
                DigestInputStream digestInput = new DigestInputStream(input, digest);
                byte[] buffer = new byte[8192];
                while (digestInput.read(buffer) != -1);
                digestInput.close();
                byte[] md5 = digest.digest();
                // BigInteger(1, ...) reads the digest as unsigned, and %032x left-pads with zeros.
                // A digest with leading zero bytes therefore still yields 32 hex digits.
                str = String.format("%032x", new BigInteger(1, md5));
            }
        }
        catch (Exception e)
        {
            str = "";
        }

        return str;
    }

    /**
     * 내부 데이터디렉토리밑에 필요한 부분디렉토리들을 생성한다.
     * @param directory - 상대 디렉토리
     * @return 생성에 성공하였거나 해당 디렉토리가 이미 있으면 true, 아니면 false
     */
    private Boolean makeInternalDirs(String directory)
    {
        String path = internalPath(directory);

        File file = new File(path);
        Boolean result;

        if (!file.exists())
            result = file.mkdirs();
        else
            result = true;

        return result;
    }

    /**
     * 내부 데이터 디렉토리파일들이 크기를 얻는다.
     * @param filename - 파일이름
     * @return 파일의 크기
     */
    private int internalFileSize(String filename)
    {
        int size = 0;

        File file = new File(internalPath(filename));
        if (file.exists())
            size = toIntChecked(file.length());

        return size;
    }

    /**
     * 외부 스토리지밑에 필요한 부분디렉토리들을 생성한다.
     * @param directory - 상대 디렉토리
     * @return 생성에 성공하였거나 해당 디렉토리가 이미 있으면 true, 아니면 false
     */
    public final Boolean makeExternalDirs(String directory)
    {
        // With an empty file name the built path ends in a separator. File ignores that separator,
        // so the directory itself is created.
        String path = buildExternalPath(directory, "");

        File file = new File(path);
        Boolean result;

        if (!file.exists())
            result = file.mkdirs();
        else
            result = true;

        return result;
    }

    /**
     * 내부 데이터디렉토리에 바이트배렬을 기록한다.
     * @param data - 바이트배렬
     * @param filename - 파일이름
     * @return 성공하였으면 true, 아니면 false
     */
    public final Boolean writeInternalBytes(byte[] data, String filename)
    {
        FileOutputStream fileWriter = null;

        // Stays false unless both the write and the close succeed. Errors are swallowed.
        Boolean result = false;
        try
        {
            // MODE_PRIVATE replaces any existing content of the file.
            fileWriter = application.openFileOutput(filename, Context.MODE_PRIVATE);
            fileWriter.write(data);
            // Closing inside the try makes a failed close count as failure. The second close in
            // finally has no effect on an already closed stream.
            fileWriter.close();
            result = true;
        }
        catch (FileNotFoundException e)
        {

        }
        catch (IOException e)
        {

        }
        finally
        {
            if (fileWriter != null) {
                try {
                    fileWriter.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return result;
    }

    /**
     * 응용프로그람을 설정한다.
     * @param application - 응용프로그람
     */
    public final void setApplication(Application application)
    {
        // Must be called before internalPath or any read or write method, because they use the
        // application without a null check.
        this.application = application;
    }

    /**
     * 내부 데이터 디렉토리에 텍스트를 기록한다.
     * @param data - 기록할 텍스트
     * @param filename - 파일이름
     * @return 성공하였으면 true, 아니면 false
     */
    public final Boolean writeInternalString(String data, String filename)
    {
        // Encodes with the platform default charset, which readInternalString also uses to decode.
        return writeInternalBytes(data.getBytes(), filename);
    }

    /**
     * 내부기억기의 상대경로를 변환하여 준다.
     * @param path - 상대경로
     * @return 바뀐 경로
     */
    public final String internalPath(String path)
    {
        // The files directory that openFileOutput and openFileInput use.
        return new File(application.getFilesDir(), path).getPath();
    }

    /**
     * 내부 데이터 디렉토리파일들을 삭제한다.
     * @param filename - 파일이름
     * @return 성공하였으면 true, 아니면 false
     */
    public final Boolean deleteInternal(String filename)
    {
        File file = new File(internalPath(filename));

        Boolean result;
        if (file.exists())
            result = file.delete();
        else
            result = false;

        return result;
    }

    /**
     * 내부 데이터 디렉토리파일들이 존재하는가를 돌려준다.
     * @param filename - 파일이름
     * @return 존재한다면 true, 아니면 false
     */
    public final Boolean existsInternal(String filename)
    {
        File file = new File(internalPath(filename));

        Boolean result;
        if (file.exists())
            result = true;
        else
            result = false;

        return result;
    }

    /**
     * 내부기억기의 주어진 파일로부터 바이트배렬을 읽어들인다.
     * @param filename - 파일이름
     * @return 읽은 바이트배렬
     */
    public final byte[] readInternalBytes(String filename)
    {
        // Returns null for a missing or empty file, and when the read throws.
        byte[] buffer = null;
        FileInputStream fileReader = null;

        int size = internalFileSize(filename);
        if (size > 0)
        {
            buffer = new byte[size];

            try
            {
                fileReader = application.openFileInput(filename);
                fileReader.read(buffer);
            }
            catch (Exception e)
            {
                buffer = null;
            }
            finally
            {
                if (fileReader != null)
                {
                    try
                    {
                        fileReader.close();
                    }
                    catch (IOException e)
                    {
                        e.printStackTrace();
                    }
                }
            }
        }

        return buffer;
    }

    /**
     * 내부기억기의 주어진 텍스트 파일을 읽어들인다.
     * @param filename - 파일이름
     * @return 읽은 텍스트
     */
    public final String readInternalString(String filename)
    {
        // Returns "" for a missing, empty or unreadable file. Decoding uses the platform default
        // charset.
        String str = "";

        int size = internalFileSize(filename);
        if (size > 0)
        {
            FileInputStream fileReader = null;

            try
            {
                byte[] buffer = new byte[size];

                fileReader = application.openFileInput(filename);
                int read = fileReader.read(buffer);
                str = new String(buffer, 0, read);
            }
            catch (Exception e)
            {
                str = "";
            }
            finally
            {
                if (fileReader != null)
                {
                    try
                    {
                        fileReader.close();
                    }
                    catch (IOException e)
                    {
                        e.printStackTrace();
                    }
                }
            }
        }

        return str;
    }

    /**
     * 내부 데이터 디렉토리파일이 MD5값을 얻는다.
     * @param filename - 파일이름
     * @return 파일의 MD5값
     */
    public final String internalMd5(String filename)
    {
        String str = "";
        try
        {
            // Returns "" when the file is missing or any step throws. The hex format matches
            // externalMd5, so the two results can be compared.
            if (existsInternal(filename))
            {
                String origPath = internalPath(filename);

                InputStream input = new FileInputStream(origPath);
                MessageDigest digest = MessageDigest.getInstance("MD5");
                DigestInputStream digestInput = new DigestInputStream(input, digest);
                byte[] buffer = new byte[8192];
                while (digestInput.read(buffer) != -1);
                digestInput.close();
                byte[] md5 = digest.digest();
                str = String.format("%032x", new BigInteger(1, md5));
            }
        }
        catch (Exception e)
        {
            str = "";
        }

        return str;
    }
}
