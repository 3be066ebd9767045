package com.belsaro.di;

public final class SingleDefinitionKt {
    /**
     * Each call wraps the definition in a new instance and registers that instance on the module
     * before returning it, so calling twice registers two instances.
     */
    public static org.koin.core.instance.a single(org.koin.core.definition.a definition, org.koin.core.module.a module) {
        org.koin.core.instance.a instance = new org.koin.core.instance.a<>(definition);
        module.f(instance);
        return instance;
    }
}
