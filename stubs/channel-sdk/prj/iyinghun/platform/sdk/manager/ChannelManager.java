/*
 * Stand-in for the channel SDK's ChannelManager, which the game ships beside this SDK
 * and no registry serves. It holds only what this SDK calls.
 */
package prj.iyinghun.platform.sdk.manager;

public class ChannelManager {
    private static final ChannelManager instance = new ChannelManager();

    public static ChannelManager getInstance() {
        return instance;
    }

    /**
     * The stand-in's own version.
     */
    public String getMySDKVersion() {
        return "1.0.6";
    }
}
