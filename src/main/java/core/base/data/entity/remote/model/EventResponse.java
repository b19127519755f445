package core.base.data.entity.remote.model;

/**
 * The server's reply to an event report (AppApi, api/app/event). No field of it is read yet.
 */
public class EventResponse {
}
