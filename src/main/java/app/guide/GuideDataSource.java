package app.guide;

import com.symerex.client.rest.GuideAPI;

/**
 * The guide's data source, on the guide API.
 */
public class GuideDataSource {
    public final GuideAPI guideApi;

    public GuideDataSource(GuideAPI guideApi) {
        this.guideApi = guideApi;
    }
}
