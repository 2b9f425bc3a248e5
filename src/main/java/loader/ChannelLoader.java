/*
 * Builds numbered EPGChannel entries from the app's M3U channel items; each call replaces the
 * channels field with a new list and returns it.
 */
package loader;

import com.welvonor.vu.player.player.parent.apps.PurpleApp;
import com.welvonor.vu.player.player.parent.parentmodel.EPGChannel;

import java.util.ArrayList;
import java.util.List;

import playlist.M3UItem;

public class ChannelLoader {

    public ArrayList<EPGChannel> channels;

    public ArrayList<EPGChannel> loadChannels() {
        PurpleApp app = PurpleApp.getInstance();
        channels = new ArrayList<EPGChannel>();
        List<M3UItem> m3uItems = app
                .getM3UChannelsItems();

        int num = 0;
        for (M3UItem item : m3uItems) {
            EPGChannel channel = EPGChannel.fromM3UItem(item);
            if (channel != null) {
                // Only kept items are counted, so skips leave no gaps: if the second item maps to
                // null, the third is numbered 2.
                num++;
                channel.setNum(num);
                channels.add(channel);
            }
        }

        return channels;

    }

}
