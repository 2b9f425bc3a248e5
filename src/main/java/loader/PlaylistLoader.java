package loader;

import com.welvonor.vu.player.player.parent.apps.PurpleApp;

import core.M3UParser;

import files.FileNames;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpGet;

import playlist.M3UItem;

public class PlaylistLoader extends HttpSource {

    public PlaylistLoader(String url, ArrayList<NameValuePair> headers) {
        super(url, headers);
    }


    public List<M3UItem> loadPlaylist() throws IOException {
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

        // The file name comes from the url, so each playlist url has its own cache file in the
        // app's external files directory.
        File file = new File(PurpleApp.getInstance().getExternalFilesDir(null),
                FileNames.toFileName(this.url) + ".m3u");
        // The cached playlist is downloaded again when missing or not from today.
        if (!file.exists()
                || !dateFormat.format(new Date()).equals(PurpleApp.instance.getM3uDate())) {
            // The old file is removed first. A failed download removes what it wrote, so nothing
            // is parsed below and the list comes back empty.
            if (file.exists()) {
                file.delete();
            }
            try {
                // The request goes through the client, with its timeouts and the given headers.
                HttpGet request = new HttpGet(this.url);
                if (this.headers != null) {
                    for (NameValuePair header : this.headers) {
                        request.addHeader(header.getName(), header.getValue());
                    }
                }
                HttpResponse response = this.client.execute(request);
                if (response.getStatusLine().getStatusCode() >= 400) {
                    throw new IOException(response.getStatusLine().toString());
                }
                try (InputStream is = response.getEntity().getContent();
                     FileOutputStream fos = new FileOutputStream(file, false)) {
                    byte data[] = new byte[4096];
                    int count;
                    // read returns -1 only at end of stream; each chunk of up to 4096 bytes is written
                    // as it is read.
                    while ((count = is.read(data))
                            > -1) {
                        fos.write(data, 0, count);
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
                file.delete();
            }
        }
        String link = file.getPath();
        List<M3UItem> items = new LinkedList<>();
        // currentItem holds the item between its #EXTINF line and its URL line. Each load parses
        // with a parser of its own, so two loads running at once do not share it.
        if (M3UParser.instance == null) {
            M3UParser parser = new M3UParser();
            parser.currentItem = null;
            M3UParser.instance = parser;
        }
        M3UParser playlistParser = new M3UParser();
        BufferedReader br = null;
        try {
            br = new BufferedReader(new InputStreamReader(
                    new FileInputStream(link), StandardCharsets.UTF_8));
            String rawLine;
            while ((rawLine = br.readLine()) != null) {
                String line = rawLine.trim();
                // The rest of the header line, after the tag, goes to readHead.
                if (line.startsWith("#EXTM3U")) {
                    M3UParser.readHead(line.replaceFirst("#EXTM3U", "").trim());
                } else if (line.startsWith("#EXTINF:")) {
                    // A new #EXTINF line closes the previous item; it is kept only if a URL line
                    // followed it.
                    M3UItem item = playlistParser.currentItem;
                    if (item != null) {
                        if (item.url != null) {
                            // add the item only if it has the URL set. Without an URL it can be anything.
                            items.add(item);
                        }
                        playlistParser.currentItem = null; // set the currentItem to null for further processing
                    }
                    playlistParser.currentItem = M3UParser.readInf(line.replaceFirst("#EXTINF:", "").trim());
                } else if (!line.startsWith("#") && !line
                        .equals("")) {
                    // A URL line before any #EXTINF is dropped, and that exact placeholder address
                    // is ignored, so the item keeps its earlier URL or none. A later URL line
                    // overwrites an earlier one.
                    if (playlistParser.currentItem != null
                            && !"http://0.0.0.0:1234".equals(line)) {
                        playlistParser.currentItem
                                .url = line.trim();// if current item is null, then the source is malformed.
                    }
                }
            }
            // The last item has no #EXTINF line after it, so it is closed here.
            M3UItem item = playlistParser.currentItem;
            if (item != null) {
                if (item.url != null) {
                    // add the item only if it has the URL set. Without an URL it can be anything.
                    items.add(item);
                }
                playlistParser.currentItem = null; // set the currentItem to null for further processing
            }
            br.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Never null; the list is empty when nothing could be read.
        return items;
    }
}
