package app.download;

/**
 * The downloads model, one per graph.
 */
public class DownloadModel {
}
