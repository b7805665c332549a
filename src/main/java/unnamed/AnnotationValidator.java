package unnamed;

import java.lang.annotation.Annotation;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Validates the annotated elements of a class.
 */
public final class AnnotationValidator implements ClassValidator {
    /**
     * Validators for each annotation element type.
     */
    public static final List<ValidatorBase<?>> validators = Arrays.asList(
            new ValidatorBase<?>[]{new TypeValidator(null), new FieldValidator(null), new MethodValidator(null)});

    /**
     * Runs the validator named by each {@link ValidatedBy} meta-annotation on the class,
     * its fields and its methods.
     *
     * @param rootObject the class to validate
     * @return list of {@link Exception}s, empty if there were none
     */
    @Override
    public List<Exception> validate(ClassModel rootObject) {

        List<Exception> exceptions = new ArrayList<Exception>();

        // Results come in validator order: the class, then fields, then methods.
        for (ValidatorBase validator : validators) {
            List<Exception> validatorExceptions = new ArrayList<Exception>();

            for (Annotatable element : (Iterable<Annotatable>) validator.getElements(rootObject)) {
                List<Exception> elementExceptions = new ArrayList<Exception>();
                for (Annotation annotation : element.getAnnotations()) {
                    // Annotations whose type lacks ValidatedBy are skipped. If none have it, the
                    // result is empty.
                    ValidatedBy metaAnnotation = annotation.annotationType().getAnnotation(ValidatedBy.class);
                    if (metaAnnotation != null) {
                        // validator instances are cached per annotation and created on first use
                        ConcurrentHashMap<ValidatedBy, EmptyExceptions> cache = ValidatorRegistry.cache;
                        // Annotation instances compare by member values, so annotations with equal
                        // ValidatedBy values share one cached validator.
                        EmptyExceptions annotationValidator = cache.get(metaAnnotation);

                        if (annotationValidator == null) {
                            Class validatorType = metaAnnotation.value();
                            if (validatorType == null) {
                                throw new IllegalArgumentException(
                                        StringHelpers.newBuilderOf("Can't create validator, value is null in annotation ").append(
                                                metaAnnotation.getClass().getName()).toString());
                            }

                            try {
                                // With putIfAbsent followed by get, racing threads may each build
                                // an instance, but all of them use the first one stored.
                                // newInstance needs an accessible no-arg constructor.
                                cache.putIfAbsent(metaAnnotation, (EmptyExceptions) validatorType.newInstance());
                                annotationValidator = cache.get(metaAnnotation);
                            } catch (Exception e) {
                                // A creation failure aborts the whole validation rather than being
                                // added to the returned list.
                                throw new RuntimeException(
                                        StringHelpers.newBuilderOf("Exception received when creating AnnotationValidator class ").append(
                                                validatorType.getName()).toString(), e);
                            }
                        }

                        List<Exception> annotationExceptions =
                                validator.validate(annotationValidator, element);
                        elementExceptions.addAll(annotationExceptions);
                    }
                }

                validatorExceptions.addAll(elementExceptions);
            }

            exceptions.addAll(validatorExceptions);
        }

        return exceptions;
    }

    /**
     * Base class for annotation validators.
     */
    public abstract static class ValidatorBase<T extends Annotatable> {

        /**
         * A registry for annotation validator implementations.
         */
        public static final ValidatorRegistry registry = new ValidatorRegistry();

        /**
         * Neither constructor uses its argument; the marker only picks a signature.
         */
        public ValidatorBase() {
        }

        public ValidatorBase(ValidatorMarker marker) {
        }

        /**
         * Validates the specified element with the given annotation validator.
         *
         * @param e the annotation validator
         * @param element the annotated element
         * @return list of {@link Exception}s, possibly empty
         */
        public abstract List<Exception> validate(EmptyExceptions e, T element);

        /**
         * Returns the elements of the specified class that this validator checks.
         *
         * @param rootObject the class to validate
         * @return the elements to validate
         */
        public abstract Iterable<T> getElements(ClassModel rootObject);
    }


    /**
     * {@link ValidatorBase} implementation for the class itself.
     */
    public static class TypeValidator extends ValidatorBase<ClassModel> {

        public TypeValidator(ValidatorMarker marker) {
            super(null);
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public Iterable<ClassModel> getElements(ClassModel rootObject) {
            // The class itself is the single element checked.
            return Collections.singletonList(rootObject);
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public List<Exception> validate(EmptyExceptions ae, ClassModel element) {
            return EmptyExceptions.EMPTY;
        }
    }

    /**
     * {@link ValidatorBase} implementation for fields.
     */
    public static class FieldValidator extends ValidatorBase<FieldModel> {

        public FieldValidator(ValidatorMarker marker) {
            super(null);
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public Iterable<FieldModel> getElements(ClassModel rootObject) {
            // flatten must return a mutable list, because Collections.sort reorders it in place.
            // Sorting gives fields a stable order; methods below are returned unsorted.
            final List<FieldModel> fields = rootObject.flatten(rootObject.annotatedFields);
            Collections.sort(fields, ClassModel.FIELD_COMPARATOR);
            return fields;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public List<Exception> validate(EmptyExceptions ae, FieldModel element) {
            return EmptyExceptions.EMPTY;
        }
    }

    /**
     * {@link ValidatorBase} implementation for methods.
     */
    public static class MethodValidator extends ValidatorBase<MethodModel> {

        public MethodValidator(ValidatorMarker marker) {
            super(null);
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public Iterable<MethodModel> getElements(ClassModel rootObject) {
            return rootObject.flatten(rootObject.annotatedMethods);
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public List<Exception> validate(EmptyExceptions ae, MethodModel element) {
            return EmptyExceptions.EMPTY;
        }
    }

}
