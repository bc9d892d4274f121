/*
 * Keeps an ordered list of job creators and asks them in turn to build a job for a tag, returning
 * the first non-null job. Creators can be added and removed at any time, and createJob logs a
 * warning when it finds none registered.
 */
package app.job;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobCreator;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import logging.JobLogger;

/**
 * 工作创建注册
 */

public class JobCreatorRegistry {

    public static final JobLogger LOGGER = new JobLogger("JobCreatorHolder");

    public final List<JobCreator> creators;

    public JobCreatorRegistry() {
        // A copy-on-write list lets createJob iterate while other threads add or remove creators,
        // without a ConcurrentModificationException.
        creators = new CopyOnWriteArrayList<>();
    }

    /**
     * 添加工作创建
     *
     * @param creator 工作创建者
     */
    public void addCreator(JobCreator creator) {
        creators.add(creator);
    }

    /**
     * 移除工作创建
     *
     * @param creator 工作创建者
     */
    public void removeCreator(JobCreator creator) {
        creators.remove(creator);
    }

    /**
     * 创建工作
     *
     * @param tag 构造此作业的标记
     * @return {@link Job}
     */
    public Job createJob(String tag) {

        Job job = null;
        // Set only once the loop runs, so the warning fires only for an empty list, not when every
        // creator returns null.
        boolean check = false;

        for (JobCreator creator : creators) {

            check = true;

            // Creators are asked in insertion order; the first non-null job stops the loop.
            job = creator.create(tag);
            if (job != null) {
                break;
            }
        }

        if (!check) {
            LOGGER.warn("no JobCreator added");
        }

        return job;
    }

    /**
     * 是否为空
     *
     * @return {@link Boolean}
     */
    public boolean isEmpty() {
        return creators.isEmpty();
    }
}
