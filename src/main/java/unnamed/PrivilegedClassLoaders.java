/*
 * Class loader access that runs each get, set and default-loader operation inside
 * AccessController.doPrivileged. Each call hands this object, plus the loader when setting, to a
 * small action object. The action's result is cast back to ClassLoader.
 */
package unnamed;

import java.security.AccessController;

/**
 * 通过 AccessController 以特权方式执行类加载器相关操作
 *
 */
public class PrivilegedClassLoaders extends ClassLoaderAccess {
    /**
     * 以特权方式获取类加载器
     * @return
     */
    @Override
    public ClassLoader getLoader() {
        return (ClassLoader) AccessController.doPrivileged(new LoaderAction(this));
    }

    /**
     * 以特权方式处理传入的类加载器
     * @param loader 类加载器
     */
    @Override
    public ClassLoader setLoader(ClassLoader loader) {
        return (ClassLoader) AccessController.doPrivileged(new SetLoaderAction(this, loader));
    }

    /**
     * 以特权方式获取默认类加载器
     * @return
     */
    @Override
    public ClassLoader getDefaultLoader() {
        return (ClassLoader) AccessController.doPrivileged(new DefaultLoaderAction(this));
    }
}
