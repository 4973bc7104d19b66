package de.selmevio.allg.dao;

/**
 * Names a property of a model class whose value GenericHibernateDAO initialises together with the
 * entity, so that it can be read after the session's transaction is committed.
 */
public class Preload {

    private final Class<?> modelClass;
    private final String property;

    public Preload(final Class<?> modelClass, final String property) {
        this.modelClass = modelClass;
        this.property = property;
    }

    public Class<?> getModelClass() {
        return modelClass;
    }

    public String getProperty() {
        return property;
    }
}
