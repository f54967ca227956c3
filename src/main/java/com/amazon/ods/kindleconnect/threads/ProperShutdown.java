/*
 * Declares shutdown in two forms: a plain one, and one that takes separate timeouts for draining
 * queues, exiting threads and stopping the service.
 */
package com.amazon.ods.kindleconnect.threads;

public interface ProperShutdown
{   
     /**
       * Method to properly shutdown thread or service. 
     */
    void properShutdown();
    
     /**
       * Variant of properShutdown() to be used when a variable time has to be 
       * set for draining queues and exiting threads.
       * 
     */
    void properShutdown(long queueTimeout, long threadTimeout, long serviceTimeout);
}
