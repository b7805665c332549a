package unnamed;

/**
 * 默认的组件基础实现
 */
public class DefaultComponent extends BaseComponent
{
    
}
