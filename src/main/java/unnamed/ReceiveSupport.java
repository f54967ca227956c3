package unnamed;

/**
 * Abstract subclass of CoroutineDebug that adds no members of its own.
 */
public abstract class ReceiveSupport extends CoroutineDebug {
}
