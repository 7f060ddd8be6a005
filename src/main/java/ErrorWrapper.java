/**
 * What a wrapped method throws: the original exception as its cause and the method's tag as its
 * message.
 */
final class ErrorWrapper extends RuntimeException {

    private ErrorWrapper(RuntimeException cause, String tag) {
        super(tag, cause);
    }

    static ErrorWrapper wrap(RuntimeException e, String tag) {
        return new ErrorWrapper(e, tag);
    }
}
