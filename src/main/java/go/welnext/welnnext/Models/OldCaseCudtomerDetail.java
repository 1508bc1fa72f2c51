package go.welnext.welnnext.Models;

/**
 * An appointment in the DC agent's completed list, as assigndCompletedList returns it: the same
 * fields as a scheduled one.
 */
public class OldCaseCudtomerDetail extends AgentCustomerDetail {
}
