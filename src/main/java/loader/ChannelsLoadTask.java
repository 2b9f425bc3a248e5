/*
 * Load task whose doInBackground creates a new ChannelLoader each run and returns its numbered
 * channel list; onPreExecute does nothing.
 */
package loader;

import com.welvonor.vu.player.player.parent.parentmodel.EPGChannel;

import java.io.IOException;
import java.util.List;

import org.json.JSONException;

public class ChannelsLoadTask extends AsyncLoadTask<Void, Void, List<EPGChannel>> {

    private ChannelLoader channelLoader;

    @Override
    public final void onPreExecute() {
    }

    @Override
    public final List<EPGChannel> doInBackground() throws IOException, JSONException {
        channelLoader = new ChannelLoader();

        return channelLoader.loadChannels();
    }

}
