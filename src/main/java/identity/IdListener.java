package identity;

/** Result of an advertising id (OAID) lookup. */
public interface IdListener {
    void onSuccess(String id);

    void onFailure(Exception e);
}
