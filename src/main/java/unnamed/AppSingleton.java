/*
 * Lazily creates one shared instance, using a volatile field and double-checked locking on the
 * class.
 */
package unnamed;

public class AppSingleton {
  	public static volatile AppSingleton instance=null;
  	
  	public static AppSingleton getInstance()
  	{
  		if(instance==null)
  			synchronized (AppSingleton.class) {
				if(instance==null)
					instance=new AppSingleton();
			}
  		return instance;
  	}
}
