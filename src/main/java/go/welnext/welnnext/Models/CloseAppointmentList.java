package go.welnext.welnnext.Models;

/**
 * This class declares no fields, so an instance carries no data of its own.
 */
public class CloseAppointmentList {
}
