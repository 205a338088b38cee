package renlato.ss.cleaningapp.model.fbregister;

/**
 * The data object of an fbregister reply. The app reads nothing from it.
 */
public class Data {
}
