/*
 * Initializable delegate whose base is built from the default Settings2 instance.
 */
package unnamed;

public final class AppInitializer extends BaseDelegate implements Initializable
{
  public AppInitializer(Context2 context)
  {
	super(Settings2.getDefaultInstance());
  }
}
