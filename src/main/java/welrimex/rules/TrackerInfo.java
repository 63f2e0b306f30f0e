package welrimex.rules;

/**
 * Plain holder of a tracker's session, stream, label and active flag.
 */
public class TrackerInfo {
  public Boolean active = false;
  public String sessionId;
  public String streamId;
  public String label;
}
