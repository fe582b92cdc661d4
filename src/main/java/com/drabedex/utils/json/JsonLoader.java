/*
 * loadText tries each source in turn and swallows its exceptions, so getObject only ever sees text
 * or null before passing it to JsonSerializer. The HTTP path runs loadHttp, then readCache,
 * download and writeCache. Each download is stored deflate-compressed through JsonFileGenerator
 * under cacheDir/json, with an optional MD5 file beside it. Settings are plain public fields that
 * are read on every call, so they take effect on the next load.
 */
package com.drabedex.utils.json;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.drabedex.utils.antipiracy.NetworkStatus;
import com.drabedex.utils.system.android.StreamUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.zip.GZIPInputStream;

/**
 * Loads a JsonObject from "<name>.json", trying the sources in the order given; the first source
 * that yields text wins. ASSETS reads the app's assets; HTTP reads httpRootUrl + name + ".json"
 * and, with the offline cache on, keeps the last download in the cache folder: a copy younger
 * than offlineCacheTimeout is used without a request, an older one only when the request fails
 * or the network is off.
 */
public class JsonLoader
{
    /**
     * The order of the sources array sets precedence; a repeated source is simply tried again.
     */
    public enum Source
    {
        ASSETS, HTTP
    }

    public static final String TAG = "JsonLoader";

    public Context context;
    public Source[] sources;
    /**
     * The name is appended with no separator added, so a root ending in "/" and the name "items"
     * give root + "items.json"; an empty root turns downloading off.
     */
    public String httpRootUrl = "";
    /**
     * Used as both the connect and the read timeout, in milliseconds.
     */
    public int httpTimeout = 10000;
    public boolean offlineCacheEnabled;
    /**
     * Milliseconds, compared with the age of the cache file; the default 0 means a copy is never
     * fresh and only serves as a fallback.
     */
    public int offlineCacheTimeout;
    /**
     * Only asks the server for gzip; a plain reply is still read.
     */
    public boolean useGzip;
    /**
     * With this on, a cached copy is kept with its MD5 and dropped when the two no longer agree.
     */
    public boolean checkHash;

    public JsonLoader(Context context, Source... sources)
    {
        this.context = context;
        this.sources = sources;
    }

    public void setHttpRootUrl(String httpRootUrl)
    {
        this.httpRootUrl = httpRootUrl;
    }

    public void setHttpTimeout(int httpTimeout)
    {
        this.httpTimeout = httpTimeout;
    }

    public void setOfflineCacheEnabled(boolean offlineCacheEnabled)
    {
        this.offlineCacheEnabled = offlineCacheEnabled;
    }

    public void setOfflineCacheTimeout(int offlineCacheTimeout)
    {
        this.offlineCacheTimeout = offlineCacheTimeout;
    }

    public void setUseGzip(boolean useGzip)
    {
        this.useGzip = useGzip;
    }

    public void setCheckHash(boolean checkHash)
    {
        this.checkHash = checkHash;
    }

    /**
     * Loads the file named by the class's JsonObject annotation.
     */
    public <T> T getObject(Class<T> clazz) throws JsonSerializeException
    {
        JsonObject jsonObject = clazz.getAnnotation(JsonObject.class);
        if (jsonObject == null)
            throw new JsonSerializeException(clazz.getName() + " is not a JsonObject");
        return getObject(clazz, jsonObject.name());
    }

    /**
     * Returns null when no source has the file.
     */
    public <T> T getObject(Class<T> clazz, String name) throws JsonSerializeException
    {
        String text = loadText(name);
        // Empty text counts as missing, so an empty file gives null rather than a parse error.
        if (TextUtils.isEmpty(text))
            return null;
        return JsonSerializer.deserializeObject(clazz, text);
    }

    public String loadText(String name)
    {
        for (Source source : sources)
        {
            try
            {
                // HTTP is tried even with no network, because loadHttp may still answer from the
                // offline copy; checkConnection is always true for ASSETS.
                String text = source == Source.HTTP ? loadHttp(name) : (checkConnection(source) ? loadAsset(name) : null);
                if (!TextUtils.isEmpty(text))
                    return text;
            }
            catch (Exception e)
            {
                // A failing source is only logged at debug level, and the loop goes on to the next
                // one.
                Log.d(TAG, name + " - " + source + " load failed: " + e);
            }
        }
        // Every source failed or returned empty text; getObject turns this into null.
        return null;
    }

    /**
     * Whether a source may be used now; HTTP needs a network.
     */
    public boolean checkConnection(Source source)
    {
        if (source == Source.HTTP)
            return NetworkStatus.isNetworkAvailable(context);
        return true;
    }

    public void removeFormCache(String name)
    {
        // Removes the copy and its hash together; the delete results are ignored, so files that
        // are already gone cause no error.
        getCacheFile(name).delete();
        getHashFile(name).delete();
    }

    //----------------------------------------------------------------------------------------------

    public String loadAsset(String name) throws IOException
    {
        InputStream in = null;
        try
        {
            in = context.getAssets().open(name + ".json");
            // A missing asset throws, and loadText then moves on to the next source.
            return readText(in);
        }
        finally
        {
            StreamUtils.close(in);
        }
    }

    public String loadHttp(String name) throws IOException
    {
        File cacheFile = getCacheFile(name);
        String cached = offlineCacheEnabled ? readCache(name) : null;
        // cached is null when the file is missing, so the age test only applies to a copy that
        // exists. With a timeout of 60000 and a copy written 30 s ago, 30000 < 60000 and no
        // request is made.
        if (cached != null && System.currentTimeMillis() - cacheFile.lastModified() < offlineCacheTimeout)
            return cached;

        // Skipped when there is no network or no root URL; the possibly stale copy, or null, is
        // returned instead.
        if (checkConnection(Source.HTTP) && !TextUtils.isEmpty(httpRootUrl))
        {
            try
            {
                String text = download(httpRootUrl + name + ".json");
                if (!TextUtils.isEmpty(text))
                {
                    // Only a non-empty download replaces the cached copy.
                    if (offlineCacheEnabled)
                        writeCache(name, text);
                    return text;
                }
            }
            catch (IOException e)
            {
                // With no offline copy the failure reaches loadText, which logs it and tries the
                // next source.
                if (cached == null)
                    throw e;
                Log.d(TAG, name + " - download failed, using the offline copy: " + e);
            }
        }
        // Reached when offline, when there is no root, or after an empty or failed download; may
        // be null.
        return cached;
    }

    public String download(String url) throws IOException
    {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        InputStream in = null;
        try
        {
            connection.setConnectTimeout(httpTimeout);
            connection.setReadTimeout(httpTimeout);
            // The body is unwrapped below only when the server reports gzip, because the header
            // asks for it and does not force it.
            if (useGzip)
                connection.setRequestProperty("Accept-Encoding", "gzip");
            // Any status other than 200, such as 204 or 304, counts as a failure.
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK)
                throw new IOException("HTTP " + code + " for " + url);
            in = connection.getInputStream();
            if ("gzip".equalsIgnoreCase(connection.getContentEncoding()))
                in = new GZIPInputStream(in);
            return readText(in);
        }
        finally
        {
            StreamUtils.close(in);
            // Disconnecting in finally frees the connection even when getResponseCode or the
            // status check throws.
            connection.disconnect();
        }
    }

    public File getCacheFile(String name)
    {
        // The copy and the hash share cacheDir/json and differ only in extension; a name
        // containing "/" nests folders, which writeFile creates.
        return new File(new File(context.getCacheDir(), "json"), name + ".json");
    }

    public File getHashFile(String name)
    {
        return new File(new File(context.getCacheDir(), "json"), name + ".md5");
    }

    public String readCache(String name)
    {
        try
        {
            // The copy is stored deflate-compressed, so it is read with zip set to true; a missing
            // file gives null.
            String text = JsonFileGenerator.loadFile(getCacheFile(name), true);
            // A missing hash file reads as null, which never equals a digest, so a copy saved
            // while checkHash was off is dropped once checkHash is on.
            if (text != null && checkHash && !md5(text).equals(JsonFileGenerator.loadFile(getHashFile(name), false)))
            {
                Log.d(TAG, name + " - offline copy damaged, dropped");
                removeFormCache(name);
                return null;
            }
            return text;
        }
        catch (IOException e)
        {
            // An unreadable copy, such as corrupt deflate data, is deleted so that the next load
            // downloads it again.
            removeFormCache(name);
            return null;
        }
    }

    public void writeCache(String name, String text)
    {
        try
        {
            JsonFileGenerator.writeFile(text, getCacheFile(name), true);
            // The hash is stored uncompressed, and it is skipped when writing the copy throws.
            if (checkHash)
                JsonFileGenerator.writeFile(md5(text), getHashFile(name), false);
        }
        catch (IOException e)
        {
            // A cache failure is only logged; loadHttp still returns the downloaded text.
            Log.d(TAG, name + " - can't write the offline copy: " + e);
        }
    }

    public static String md5(String text)
    {
        try
        {
            // Hashes the UTF-8 bytes of the text, the same bytes the cache compresses.
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder builder = new StringBuilder();
            // %02x keeps leading zeros and prints a negative byte as its unsigned value, so every
            // byte gives two lowercase hex digits and the result is always 32 characters.
            for (byte b : digest)
                builder.append(String.format("%02x", b));
            return builder.toString();
        }
        catch (Exception e)
        {
            throw new IllegalStateException(e);
        }
    }

    public static String readText(InputStream in) throws IOException
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int read;
        while ((read = in.read(buffer)) != -1)
            out.write(buffer, 0, read);
        // The whole stream is collected as bytes before decoding, so a multi-byte UTF-8 character
        // split across two 4096-byte chunks still decodes correctly.
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
